package com.galmeto.meshow.widget;

import android.content.Context;

/** The message dialog that {@link CustomDialogBuilder} makes; it can carry the data it is about. */
public class CustomDialog extends ConfirmDialog {
	private Object data;

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public void setData(Object data) {
		this.data = data;
	}

	public Object getData() {
		return data;
	}
}
