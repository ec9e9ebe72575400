/*
 * Click listener that dismisses the given PopLayoutController whatever view was clicked.
 */
package com.galmeto.meshow.util;

import android.view.View;

import com.galmeto.meshow.room.poplayout.PopLayoutController;

final class PopLayoutCloseListener implements View.OnClickListener {

	final PopLayoutController popLayout;

	PopLayoutCloseListener(PopLayoutController popLayout) {
		this.popLayout = popLayout;
	}

	@Override
	public final void onClick(View v) {
		popLayout.dismiss();
	}
}
