/*
 * Opens the detail screen of a tapped dynamic in comment mode, or sends guests to the login screen
 * instead.
 */
package com.galmeto.meshow.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.model.AnimPlayer;

final class CommentClickListener implements View.OnClickListener {
    final UserDynamicList activity;

    CommentClickListener(UserDynamicList userDynamicList) {
        activity = userDynamicList;
    }

    @Override
    public final void onClick(View v) {
        // The view's tag must hold the AnimPlayer of its row; views without a tag are ignored.
        if (v.getTag() != null) {
            if (UserManager.getInstance().isGuest()) {
                activity.gotoLoginActivity();
            } else {
                AnimPlayer u = (AnimPlayer) v.getTag();
                Intent i = new Intent(activity, MessageDetailedImage.class);
                Bundle b = new Bundle();
                b.putSerializable("userDynamic", u);
                // The "comment" flag and the item under "userDynamic" go as separate extras, and
                // putExtras merges the bundle into the same intent.
                i.putExtra("comment", true);
                i.putExtras(b);
                activity.startActivity(i);
            }
        }
    }
}
