package com.galmeto.meshow.main;

import android.content.DialogInterface;

/**
 * Finishes the owning activity when the submit progress dialog is cancelled.
 */
final class ApplyLiveCancelListener2 implements DialogInterface.OnCancelListener {
    final ApplyLiveClickListener clickListener;

    ApplyLiveCancelListener2(ApplyLiveClickListener applyLiveClickListener) {
        clickListener = applyLiveClickListener;
    }

	@Override
	public final void onCancel(DialogInterface dialog) {
		 clickListener.activity.finish();
	}
}
