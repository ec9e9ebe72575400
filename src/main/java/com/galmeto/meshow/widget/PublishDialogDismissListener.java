/*
 * When the publish dialog is dismissed, removes pending refresh messages (what 1) so polling
 * stops, and returns the adapter's progress to -1.
 */
package com.galmeto.meshow.widget;

import android.content.DialogInterface;

final class PublishDialogDismissListener implements DialogInterface.OnDismissListener {

	final PublishDialog owner;

	PublishDialogDismissListener(PublishDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		owner.handler.removeMessages(1);
		owner.progressAdapter.resetProgress();
	}

}
