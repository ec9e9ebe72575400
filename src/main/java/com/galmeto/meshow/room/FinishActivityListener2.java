/*
 * Finishes the host activity on any dialog button click; a null context, or one that is not an
 * Activity, makes the click do nothing.
 */
package com.galmeto.meshow.room;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

final class FinishActivityListener2 implements DialogInterface.OnClickListener {
	final Context context;

	FinishActivityListener2(Context context) {
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (this.context != null && this.context instanceof Activity) {
			((Activity) this.context).finish();
		}
	}
}
