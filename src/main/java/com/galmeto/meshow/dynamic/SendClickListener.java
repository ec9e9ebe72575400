/*
 * Send button of the new-post screen. It hides the keyboard, puts the default text into an empty
 * field, and asks for confirmation with dialog type 25, whose confirm starts the upload.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.meshow.R;

import android.view.View;

import com.galmeto.meshow.util.MeshowUtil;

final class SendClickListener implements View.OnClickListener {
    final UserDynamicNew activity;

    SendClickListener(UserDynamicNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MeshowUtil.hideKeyboard(activity, activity.context);
        // Whitespace-only text counts as empty and is replaced.
        if (activity.context.getText().toString().trim()
                .equals("")) {
            activity.context.setText(R.string.dynamicDefaultText);
        }
        activity.createDialog(activity, R.string.dialogTitle,
                R.string.dialogSendMessage, R.string.dialogConfirm, R.string.dialogCancel,
                25);
    }
}
