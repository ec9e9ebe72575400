package com.galmeto.meshow.dynamic;

import android.view.View;

/**
 * A tap on the title scrolls the list back to the first dynamic.
 */
final class TitleClickListener implements View.OnClickListener {
    final UserDynamicList activity;

    TitleClickListener(UserDynamicList userDynamicList) {
        activity = userDynamicList;
    }

    @Override
    public final void onClick(View v) {
        activity.messageList.setSelection(0);
    }
}
