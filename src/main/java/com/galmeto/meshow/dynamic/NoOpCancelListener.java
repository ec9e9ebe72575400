/*
 * Cancel handler that does nothing, so the detail activity's state stays as it was; the stored
 * activity reference is not read here.
 */
package com.galmeto.meshow.dynamic;

import android.content.DialogInterface;

/**
 * Ignores the dialog being cancelled.
 */
final class NoOpCancelListener implements
		DialogInterface.OnCancelListener {
	final MessageDetailedImage detailedImage;

	NoOpCancelListener(
			MessageDetailedImage detailedImage) {
		this.detailedImage = detailedImage;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
	}
}
