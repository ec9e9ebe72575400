/*
 * Runs the confirm button of the new-post screen's dialogs, choosing the action by the type number
 * the dialog was created with.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.meshow.R;

import android.app.ProgressDialog;
import android.content.DialogInterface;


import java.io.File;

final class DialogActionListener implements DialogInterface.OnClickListener {
    final UserDynamicNew activity;

    final int dialogType;

    DialogActionListener(UserDynamicNew activity, int dialogType) {
        this.activity = activity;
        this.dialogType = dialogType;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (dialogType) {
            // 23 is the type BackClickListener passes when the post has content, so confirming
            // leaves the screen.
            case 23:
                dialog.dismiss();
                activity.finish();
                break;
            case 24:
                dialog.dismiss();
                activity.finish();
                break;
            // 25 comes from SendClickListener. The spinner is made non-cancelable and shown before
            // the upload starts, and the file is built from imgPath.
            case 25:
                dialog.dismiss();
                activity.progressDialog.setMessage(activity.getResources().getString(R.string.uploading));
                activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                activity.progressDialog.setCancelable(false);
                activity.progressDialog.show();
                activity.uploadImage(new File(activity.imgPath));
                break;
            default:
                break;
        }
    }
}
