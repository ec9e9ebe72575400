/*
 * Closes BindActivity's shared dialogDelete on click without sending any request, unlike
 * BindConfirmClickListener, which also dismisses it.
 */
package com.galmeto.meshow.main.more;

import android.view.View;

final class BindCancelClickListener implements View.OnClickListener {

	final BindActivity activity;

	BindCancelClickListener(BindActivity activity) {this.activity = activity;}

	@Override
	public final void onClick(View v) {
		activity.dialogDelete.dismiss();
	}
}
