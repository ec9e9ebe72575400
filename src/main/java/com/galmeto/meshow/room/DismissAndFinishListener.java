/*
 * On a view click, dismisses the dialog first and then finishes the context if it is an Activity;
 * with a null or non-Activity context it only dismisses.
 */
package com.galmeto.meshow.room;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

final class DismissAndFinishListener implements View.OnClickListener {
	final Dialog dialog;
	final Context context;
	DismissAndFinishListener(Dialog dialog, Context context) {
		this.dialog = dialog;
		this.context = context;
	}
	
	@Override
	public final void onClick(final View v) {
		this.dialog.dismiss();
		if(this.context != null && this.context instanceof Activity) {
			((Activity) this.context).finish();
		}
	}
}
