/*
 * Dismisses BindActivity's mRoomPoper on click; BindRoomPoperCloseListener and
 * BindRoomPoperHideListener have the identical body.
 */
package com.galmeto.meshow.main.more;

import android.view.View;

final class BindRoomPoperDismissListener implements View.OnClickListener {
	final BindActivity activity;

	BindRoomPoperDismissListener(BindActivity activity) {this.activity = activity;}

	@Override
	public final void onClick(View v) {
		activity.mRoomPoper.dismiss();
	}
}
