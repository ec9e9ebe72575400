/*
 * Handles a click by finishing the NameCard screen it was built with.
 */
package com.galmeto.meshow.main;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	final NameCard card;

	FinishClickListener(NameCard card) {
		this.card = card;
	}

	@Override
	public void onClick(View v) {
		card.finish();
	}
}
