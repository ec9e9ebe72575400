/*
 * Handles a long press on a dynamic item. Untagged views are ignored, and visitors are passed to
 * DynamicActivity.handleRestrictedLongClick. Only an item whose room id equals the logged-in user
 * id opens the detail pop-up, after its playback is stopped and reset unless its play state is 3.
 */
package com.galmeto.meshow.discovery;

import android.view.View;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.model.AnimPlayer;

/**
 * Item长按事件
 */
final class DynamicItemLongClickListener implements View.OnLongClickListener {
    final DynamicActivity activity;

    DynamicItemLongClickListener(DynamicActivity dynamicActivity) {
        super();
        activity = dynamicActivity;
    }

    @Override
    public boolean onLongClick(View view) {
        if (view.getTag() == null) {
            return false;
        } else if (UserManager.getInstance().isVisitor()) {
            DynamicActivity.handleRestrictedLongClick(activity);
            return false;
        }

        AnimPlayer userDynamic = (AnimPlayer) view.getTag();
        // 判断是否属于登录用户
        if (userDynamic.getRoomId() == UserManager.getInstance().getUserId()) {
            // 判断是否正在播放，如果正在播放则停止
            if (userDynamic.getPlayState() != 3) {
                activity.play.stop();
                activity.play.reset();
                userDynamic.resetPlayState();
            }

            activity.DynamicDetailPop(userDynamic);
        }

        // Returns false on every path, so the long press is never reported as consumed.
        return false;
    }
}
