/*
 * Builds and shows a message dialog that outside touches cannot cancel, with title, text and
 * confirm button from string resources and the two constructor values formatted into the text.
 * Each show creates a new builder held in dialog, which the confirm listener dismisses, and
 * dismissal goes through AlertDismissListener to whatever listener setOnDismissListener stored.
 */
package com.galmeto.meshow.util;

import com.galmeto.meshow.R;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;

import com.galmeto.meshow.widget.MessageDialogBuilder;

/** 通用提示窗信息，提供调用方法 */
public final class AlertDialogHelper {

	private int firstValue;

	private int secondValue;

	private Context context;

	DialogInterface.OnDismissListener dismissListener;

	public AlertDialogHelper(Context context, int firstValue, int secondValue) {

		this.context = context;
		this.firstValue = firstValue;
		this.secondValue = secondValue;
	}

	public final void show() {

		dialog = new MessageDialogBuilder(context);
		dialog.setCanceledOnTouchOutside(false);
		// dismissListener is read at dismiss time, so setOnDismissListener works before or after
		// show.
		dialog.setOnDismissListener(internalDismissListener);

		String level1 = String.valueOf(firstValue);
		String level2 = String.valueOf(secondValue);

		String txt1 = context.getString(R.string.alert_first_value, level1);
		String txt2 = context.getString(R.string.alert_second_value, level2);

		dialog.setTitle(R.string.alert_title);
		// Both formatted strings are joined and parsed as HTML, so markup in the resources
		// renders.
		dialog.setMessage(Html.fromHtml(txt1 + txt2));
		dialog.setPositiveButton(R.string.alert_confirm, new AlertClickListener(this));
		dialog.create().show();
	}

	/** 对话框 */
	MessageDialogBuilder dialog;

	private DialogInterface.OnDismissListener internalDismissListener = new AlertDismissListener(
			this);

	public final void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		dismissListener = listener;
	}
}
