/*
 * Finishes the host activity when a dialog is cancelled, logging the cancel first; the context
 * must be an Activity, since it is cast without a check.
 */
package com.galmeto.meshow.room;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.galmeto.meshow.util.LogUtil;

final class CancelFinishListener2 implements DialogInterface.OnCancelListener {
	
    final Context context;
	
	CancelFinishListener2(Context context) {
		this.context = context;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		LogUtil.logVerbose("RoomUtil", "onCancel");
		((Activity) this.context).finish();
	}
}
