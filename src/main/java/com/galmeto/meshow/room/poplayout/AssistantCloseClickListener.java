/*
 * Dismisses through the pop layout's popWindow field, so setPopWindow must have been called before
 * this button is clicked.
 */
package com.galmeto.meshow.room.poplayout;

import android.view.View;

final class AssistantCloseClickListener implements View.OnClickListener {
	final AssistantPopLayout popLayout;

	AssistantCloseClickListener(AssistantPopLayout popLayout) {
		this.popLayout = popLayout;
	}

	@Override
	public final void onClick(View v) {
		this.popLayout.popWindow.dismiss();
	}
}
