/*
 * On a long press, opens the action pop-up for a dynamic, but only for items whose room id equals
 * the current user's id.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.model.AnimPlayer;

final class DynamicLongClickListener implements View.OnLongClickListener {
    final UserDynamicList activity;

    DynamicLongClickListener(UserDynamicList userDynamicList) {
        activity = userDynamicList;
    }

    @Override
    public final boolean onLongClick(View v) {
        if (v.getTag() != null) {
            AnimPlayer u = (AnimPlayer) v.getTag();
            if (u.getRoomId() == UserManager.getInstance().getUserId()) {
                // Unless the item's play state is 3, the shared player is stopped and reset and
                // the item's state cleared before the pop-up shows.
                if (u.getPlayState() != 3) {
                    activity.play.stop();
                    activity.play.reset();
                    u.resetPlayState();
                }
                activity.DynamicDetailPop(u);
            }
        }
        // Returning false leaves the long press unconsumed, so the view may still get a click for
        // the same touch.
        return false;
    }
}
