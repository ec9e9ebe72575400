package com.galmeto.meshow.widget;

import android.content.Context;

/** Another name of the message dialog ({@link MessageDialog}). */
public class ConfirmDialog extends MessageDialog {
	public ConfirmDialog(Context context, int theme) {
		super(context, theme);
	}
}
