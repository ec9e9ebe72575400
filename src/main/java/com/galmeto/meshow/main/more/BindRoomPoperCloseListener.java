/*
 * Dismisses BindActivity's mRoomPoper on click; BindRoomPoperDismissListener and
 * BindRoomPoperHideListener have the identical body.
 */
package com.galmeto.meshow.main.more;

import android.view.View;

final class BindRoomPoperCloseListener implements View.OnClickListener {
	final BindActivity activity;

	BindRoomPoperCloseListener(BindActivity activity) {this.activity = activity;}

	@Override
	public final void onClick(View v) {
		activity.mRoomPoper.dismiss();
	}
}
