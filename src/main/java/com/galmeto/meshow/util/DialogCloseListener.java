/*
 * Dialog button listener that dismisses the dialog and, when the given context is an Activity,
 * finishes it; a null or non-activity context only dismisses.
 */
package com.galmeto.meshow.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

final class DialogCloseListener implements DialogInterface.OnClickListener {
	final Context context;
	
	DialogCloseListener(Context context) {
		this.context = context;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (context != null && context instanceof Activity) {
			((Activity) context).finish();
		}
	}
};
