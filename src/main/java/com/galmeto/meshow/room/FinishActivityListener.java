/*
 * Dialog button handler that finishes the stored activity when it is non-null. It does not dismiss
 * the clicked dialog itself.
 */
package com.galmeto.meshow.room;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishActivityListener implements DialogInterface.OnClickListener {
	final Activity activity;

	FinishActivityListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (activity != null && activity instanceof Activity) {
			activity.finish();
		}
	}
}
