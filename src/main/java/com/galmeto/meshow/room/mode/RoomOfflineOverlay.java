/*
 * Builds a fixed-size, centered offline panel inside a RoomVideoChatLayout and removes it again on
 * release. The constructor inserts the container at the index of the overlay_anchor child, so it
 * sits just below that anchor in drawing order. It then stacks a large single-line title above a
 * smaller hint text. The other RoomEventListener callbacks do nothing, and onJsonMessage returns
 * false for every command.
 */
package com.galmeto.meshow.room.mode;

import com.galmeto.meshow.R;

import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.room.RoomEventListener;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;

import org.json.JSONObject;

public final class RoomOfflineOverlay implements RoomEventListener {

    private RoomVideoChatLayout parentLayout;

    RelativeLayout container;

    private TextView titleView = null;

    private TextView subtitleView = null;

    public RoomOfflineOverlay(RoomVideoChatLayout parent) {
        parentLayout = parent;
        LogUtil.logDebug( "aaaa", "overSee RoomModeOffLine" );
        container = new RelativeLayout(parent.getContext());
        container.setBackgroundResource(R.drawable.room_offline_bg);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RoomVideoChatLayout.VIEW_WIDTH, RoomVideoChatLayout.VIEW_HEIGHT);
        container.setLayoutParams(layoutParams);
        container.setGravity(Gravity.CENTER);
        parent.addView(container, parent.indexOfChild(parent.findViewById(R.id.overlay_anchor)));

        titleView = new TextView(parentLayout.getContext());
        titleView.setTextColor(parent.getContext().getResources().getColor(R.color.offline_title_text));
        titleView.setTextSize(24);
        // The title needs an id so the subtitle's BELOW rule can refer to it.
        titleView.setId(16);
        titleView.setSingleLine(true);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleView.setLayoutParams(layoutParams2);
        container.addView(titleView);

        subtitleView = new TextView( parentLayout.getContext() );
        subtitleView.setTextColor(parent.getContext().getResources().getColor(R.color.offline_hint_text));
        subtitleView.setTextSize(13);
        subtitleView.setText( R.string.room_offline_hint );
        layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(RelativeLayout.BELOW, titleView.getId());
        // 18dp, converted to pixels for the device density, separates hint from title.
        layoutParams2.topMargin = MeshowUtil.dpToPx(parent.getContext(), 18);
        layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        subtitleView.setLayoutParams(layoutParams2);
        container.addView( subtitleView );
    }

    /**
     * 设置提示文本
     */
    public final void setTitleText(final int strId) {
        // The title starts empty and only gets text here, from a string resource id.
        if (titleView != null) {
            titleView.setText(strId);
        }
    }

    @Override
    public final boolean onJsonMessage(int command, JSONObject result) {
        return false;
    }

    @Override
    public final void reset() {

    }

    @Override
    public final void setVisible(boolean visible) {

    }

    @Override
    public final void release() {
        // Only the container is detached; both text views stay referenced by this object.
        if (parentLayout != null && container != null) {
            parentLayout.removeView(container);
        }
    }

    /**
     * Lets callers replace the default room_offline_hint text or styling.
     */
    public final TextView getSubtitleView() {
        return subtitleView;
    }

}
