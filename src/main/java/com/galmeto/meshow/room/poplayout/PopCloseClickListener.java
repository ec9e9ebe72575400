/*
 * Dismisses the controller on click; showLayout hands one to a LoginPanel layout as its login
 * callback.
 */
package com.galmeto.meshow.room.poplayout;

import android.view.View;

final class PopCloseClickListener implements View.OnClickListener {
	final PopLayoutController controller;

	PopCloseClickListener(PopLayoutController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(View v) {
		this.controller.dismiss();
	}
}
