/*
 * Action-sheet click handler: when the activity has a handler, it opens the delete confirmation
 * for the stored dynamic and then closes the sheet; without a handler the sheet stays open.
 */
package com.galmeto.meshow.discovery;

import android.view.View;

import com.galmeto.meshow.widget.ActionSheetDialog;

final class DeleteDialogClickListener implements View.OnClickListener {
    final DynamicActivity activity;
    final ActionSheetDialog dialog;

    DeleteDialogClickListener(DynamicActivity dynamicActivity, ActionSheetDialog actionSheetDialog) {
        super();
        activity = dynamicActivity;
        dialog = actionSheetDialog;
    }

    @Override
    public void onClick(View clickView) {
        if (activity.mHandler != null) {
            activity.DiscoveryDynamicDlg(activity.mHandler, activity.userDynamicDelete);
            dialog.dismiss();
        }
    }
}
