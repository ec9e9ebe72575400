/*
 * Supplies the owning BlackListView's blackList to a list view, one Conversation per row, and
 * reads that list again on every call. Rows are inflated once and then reused through a
 * BlackListViewHolder kept in the row's tag. Each bind writes the row's user id into the action
 * button's tag, where BlackListButtonListener reads it back to find the contact.
 */
package com.galmeto.meshow.chat.activity;

import com.galmeto.meshow.R;

import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.chat.model.Conversation;
import com.galmeto.meshow.widget.ImageLoaderManager;

final class BlackListAdapter extends BaseAdapter {
    final BlackListView blackListView;


    BlackListAdapter(BlackListView owner) {
        blackListView = owner;
    }

    /**
     * The size is read from the owner's list each time, so the row count follows list changes once
     * notifyDataSetChanged is called.
     */
    public final int getCount() {
        return blackListView.blackList.size();
    }

    public final Object getItem(int position) {
        return blackListView.blackList.get(position);
    }

    public final long getItemId(int position) {
        // Positions double as ids, so an id refers to a different contact after the list is
        // re-sorted.
        return (long) position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        BlackListViewHolder holder;
        Conversation item = (Conversation) blackListView.blackList.get(position);
        // Inflating and finding the views happen only for a new row; the action text and click
        // listener are the same for every row, so they are set once here.
        if (convertView == null) {
            convertView = LayoutInflater.from(blackListView.context).inflate(R.layout.black_list_item, null);
            TextView nameView = (TextView) convertView.findViewById(R.id.name);
            TextView statusView = (TextView) convertView.findViewById(R.id.status);

            TextView nameActionView = (TextView) convertView.findViewById(R.id.action_text);
            nameActionView.setText(R.string.black_list_action);

            ImageView avatarView = (ImageView) convertView.findViewById(R.id.avatar);
            View actionView = convertView.findViewById(R.id.action_button);
            actionView.setOnClickListener(blackListView.onClickListener);

            // The byte argument only selects the non-private constructor; its value is not stored.
            holder = new BlackListViewHolder(blackListView, (byte) 0);
            holder.nameView = nameView;
            holder.statusView = statusView;
            holder.avatarView = avatarView;
            holder.actionView = actionView;
            convertView.setTag(holder);
        } else {
            holder = (BlackListViewHolder) convertView.getTag();
        }
        // This runs for new and reused rows alike, because a reused view may have held another
        // position's user id; the id is boxed as a Long, the type the click listener casts to.
        holder.actionView.setTag(Long.valueOf(item.getUserId()));
        holder.nameView.setText(item.getName());
        holder.statusView.setVisibility(View.INVISIBLE);

        // The name view's layout params are changed and set again on every bind, so a reused row
        // gets the same height, rule and gravity as a new one.
        RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) holder.nameView.getLayoutParams();
        layout.height = 0xffffffff;
        layout.addRule(15);
        holder.nameView.setGravity(Gravity.CENTER_VERTICAL);
        holder.nameView.setLayoutParams(layout);

        int picRes = R.drawable.default_avatar;

        Log.d(blackListView.TAG, (new StringBuilder(String.valueOf(position))).append(":generSee black name > ").append(item.getName()).append(" |  gener > ").append(item.getGender()).toString());
        // A null or empty avatar URL shows the default picture at once; otherwise the URL goes to
        // the image loader together with the default resource.
        if (!TextUtils.isEmpty(item.getAvatarUrl())) {
            ImageLoaderManager.getInstance().displayImage(item.getAvatarUrl(), picRes, holder.avatarView);
        } else {
            holder.avatarView.setImageResource(picRes);
        }
        return convertView;
    }
}
