/*
 * Finishes ApplyLiveActivity whenever the dialog this listener is attached to is cancelled, so
 * cancelling that dialog also leaves the screen.
 */
package com.galmeto.meshow.main;

import android.content.DialogInterface;

final class ApplyLiveCancelListener implements DialogInterface.OnCancelListener
{
	final ApplyLiveActivity activity;

	ApplyLiveCancelListener(ApplyLiveActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog)
	{
		activity.finish();
	}
}
