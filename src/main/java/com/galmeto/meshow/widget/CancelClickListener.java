/*
 * Click handler that dismisses the owner's publish dialog, and does nothing while that dialog
 * field is still null.
 */
package com.galmeto.meshow.widget;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

	final PublishDialog owner;

	CancelClickListener(PublishDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (owner.dialog != null)
			owner.dialog.dismiss();
	}

}
