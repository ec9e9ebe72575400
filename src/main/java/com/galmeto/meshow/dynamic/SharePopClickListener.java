/*
 * Share item of the action sheet: opens the activity's share popup, then closes the sheet.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

import com.galmeto.meshow.widget.ActionSheetDialog;

/**
 *分享弹出框。
 */
final class SharePopClickListener implements android.view.View.OnClickListener {

    SharePopClickListener(MessageDetailedImage activity,
			ActionSheetDialog dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}



	final MessageDetailedImage activity;
    final ActionSheetDialog dialog;
    @Override
    public final void onClick(View view) {
		activity.showSharePop();
		dialog.dismiss();
	}
}
