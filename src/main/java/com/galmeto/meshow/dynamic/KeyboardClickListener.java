/*
 * Hides the soft keyboard of the new-post screen's text field whenever the view it is set on is
 * clicked.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

import com.galmeto.meshow.util.MeshowUtil;

final class KeyboardClickListener implements View.OnClickListener {
    final UserDynamicNew activity;

    KeyboardClickListener(UserDynamicNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MeshowUtil.hideKeyboard(activity, activity.context);
    }
}
