/*
 * Cancel button of the action sheet: closes the dialog and does nothing else; the activity
 * reference is held but not used by this click.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

import com.galmeto.meshow.widget.ActionSheetDialog;

/**
 * 举报框，取消事件监听。
 */
final class CloseDialogClickListener implements android.view.View.OnClickListener {


	CloseDialogClickListener(MessageDetailedImage activity,
			ActionSheetDialog dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}


	final MessageDetailedImage activity;
    final ActionSheetDialog dialog;


	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
