/*
 * Closes the dynamics list screen when the view it is attached to is clicked.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final UserDynamicList activity;

    FinishClickListener(UserDynamicList userDynamicList) {
        activity = userDynamicList;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
