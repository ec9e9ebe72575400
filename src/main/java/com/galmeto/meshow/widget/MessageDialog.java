package com.galmeto.meshow.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * The message dialog that {@link MessageDialogBuilder} makes (as {@link LockedMessageDialog}); the
 * callers also name it {@link ConfirmDialog} and {@link CustomDialog}.
 */
public class MessageDialog extends Dialog {
	public MessageDialog(Context context, int theme) {
		super(context, theme);
	}
}
