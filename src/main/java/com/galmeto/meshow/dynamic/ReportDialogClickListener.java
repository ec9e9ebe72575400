/*
 * Delete item of the owner's action sheet: opens a confirmation dialog for deleting the dynamic.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.meshow.R;

import android.annotation.SuppressLint;
import android.view.View;

import com.galmeto.meshow.widget.ActionSheetDialog;
import com.galmeto.meshow.widget.MessageDialogBuilder;

/**
 * 弹出本人举报框。
 */
final class ReportDialogClickListener implements android.view.View.OnClickListener {

    ReportDialogClickListener(MessageDetailedImage activity,
			ActionSheetDialog dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}

	final MessageDetailedImage activity;
    final ActionSheetDialog dialog;
    @SuppressLint("ResourceAsColor") 
    @Override
    public final void onClick(View view) {
		   final MessageDialogBuilder builder = new MessageDialogBuilder(activity);
	             builder.setMessage(R.string.delete_dynamic_confirm);
	             builder.setPositiveColor(activity.getResources().getColor(R.color.dialog_positive));
	             // Confirm runs DeleteDynamicListener, which reaches the activity through this
	             // object; cancel gets no listener.
	             builder.setPositiveButton(R.string.confirm, new  DeleteDynamicListener(this));
	             builder.setNegativeButton(R.string.cancel, null);
	             builder.create().show();
		   // The action sheet closes right after the confirmation dialog is shown.
		   dialog.dismiss();
	}
}
