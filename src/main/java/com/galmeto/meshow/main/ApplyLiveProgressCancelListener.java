/*
 * Closes the live-application screen when its progress dialog is cancelled, reaching the activity
 * through the click listener that installed it.
 */
package com.galmeto.meshow.main;

import android.content.DialogInterface;

final class ApplyLiveProgressCancelListener implements DialogInterface.OnCancelListener {
    final ApplyLiveClickListener clickListener;

    ApplyLiveProgressCancelListener(ApplyLiveClickListener applyLiveClickListener) {
        clickListener = applyLiveClickListener;
    }

	@Override
	public final void onCancel(DialogInterface dialog) {
		 clickListener.activity.finish();
	}
}
