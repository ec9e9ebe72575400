/*
 * DialogInterface click handler that dismisses whichever dialog raised the click, for any button;
 * it never reads the stored owner.
 */
package com.galmeto.meshow.widget;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

	final PublishDialog owner;

	DismissClickListener(PublishDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
