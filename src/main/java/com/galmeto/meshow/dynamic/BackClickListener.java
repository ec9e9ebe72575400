/*
 * Handles the back button of the new-post screen. With no text and no picked image, the screen
 * closes at once; otherwise the user is asked to confirm.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.meshow.R;

import android.view.View;


final class BackClickListener implements View.OnClickListener {
    final UserDynamicNew activity;

    BackClickListener(UserDynamicNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String sText = activity.context.getText().toString()
                .trim();
        String sImg = activity.imgPath.trim();
        // Both values are trimmed first, so whitespace alone counts as empty. imgPath must be
        // non-null here.
        if (sText.equals("") && sImg.equals("")) {
            activity.finish();
        } else {
            activity.createDialog(activity, R.string.dialogTitle, R.string.dialogExitMessage,
                    R.string.dialogConfirm, R.string.dialogCancel, 23);
        }
    }
}
