package com.galmeto.meshow.widget;

import android.app.Dialog;
import android.content.Context;

/** The input dialog that {@link DialogBuilder} makes (as {@link LockedDialog}). */
public class PasswordDialog extends Dialog {
	public PasswordDialog(Context context, int theme) {
		super(context, theme);
	}
}
