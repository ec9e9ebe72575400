/*
 * Click listener for the dynamics list that does nothing, so the view it is set on takes clicks
 * without any action.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
    final UserDynamicList activity;

    EmptyClickListener(UserDynamicList userDynamicList) {
        activity = userDynamicList;
    }

    @Override
    public final void onClick(View v) {
    }
}
