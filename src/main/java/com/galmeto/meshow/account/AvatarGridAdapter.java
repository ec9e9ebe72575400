/*
 * Shows the recommended rooms as grid cells that are built in code, and keeps the ticked user ids
 * in a set. The constructor fills the set from activity.roomlist. getView reads it to dim unticked
 * cells, and onClick changes it and the tapped cell's alpha together. release empties the set and
 * drops the activity, and after that getCount reports 0.
 */
package com.galmeto.meshow.account;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.meshow.model.RoomNode;
import com.galmeto.meshow.util.MeshowUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * The recommended rooms of RegisterSuccess: avatar and name a cell, all ticked at first; a tap
 * toggles one. getSelectedPhoto gives the ticked user ids joined by commas (the ids to follow that
 * requestUpdateInfo sends), or "" when none is ticked.
 */
final class AvatarGridAdapter extends BaseAdapter implements View.OnClickListener {
    private RegisterSuccess activity;
    /**
     * The insertion order gives the order of getSelectedPhoto. It starts in roomlist order, and a
     * re-ticked id moves to the end. A user id that appears twice is kept once.
     */
    private final LinkedHashSet<Long> selected = new LinkedHashSet<Long>();

    AvatarGridAdapter(RegisterSuccess activity) {
        this.activity = activity;
        for (Object o : activity.roomlist) {
            if (o instanceof RoomNode) selected.add(((RoomNode) o).getUserId());
        }
    }

    @Override
    public int getCount() {
        return activity == null || activity.roomlist == null ? 0 : activity.roomlist.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.roomlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout cell = (LinearLayout) convertView;
        // Only new cells are built. The binding below relies on a recycled cell already holding
        // the avatar at child 0, the name at child 1 and this click listener.
        if (cell == null) {
            // 64 dp converted to pixels, used as the side of the square avatar.
            int size = MeshowUtil.dpToPx(activity, 64);
            cell = new LinearLayout(activity);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            cell.addView(new ImageView(activity), new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(activity);
            name.setSingleLine(true);
            cell.addView(name);
            cell.setOnClickListener(this);
        }
        RoomNode room = (RoomNode) getItem(position);
        activity.setAvatar((ImageView) cell.getChildAt(0), room.getAvatar());
        ((TextView) cell.getChildAt(1)).setText(room.getRoomName());
        // The tag carries the user id to onClick, because a recycled cell shows a different room
        // each time it is bound.
        cell.setTag(room.getUserId());
        cell.setAlpha(selected.contains(room.getUserId()) ? 1f : 0.4f);
        return cell;
    }

    @Override
    public void onClick(View v) {
        Long id = (Long) v.getTag();
        // remove returns false when the id was not ticked, so this one line toggles the tick: a
        // ticked id is removed and an unticked id is added.
        if (!selected.remove(id)) selected.add(id);
        // Only the tapped view is repainted, and nothing tells the grid to rebind.
        v.setAlpha(selected.contains(id) ? 1f : 0.4f);
    }

    final String getSelectedPhoto() {
        StringBuilder sb = new StringBuilder();
        for (Long id : selected) {
            // The comma goes only between ids. With 12 and then 34 ticked, the result is "12,34".
            if (sb.length() > 0) sb.append(',');
            sb.append(id);
        }
        return sb.toString();
    }

    /**
     * getItem and getView dereference activity, so the adapter must not be bound after this call.
     */
    final void release() {
        selected.clear();
        activity = null;
    }
}
