/*
 * Handles a click by opening the card's pop-up window through showPopWindow(true).
 */
package com.galmeto.meshow.main;

import android.view.View;

final class ShowPopClickListener implements View.OnClickListener {
	final NameCard card;

	ShowPopClickListener(NameCard card) {
		this.card = card;
	}

	@Override
	public void onClick(View v) {
		card.showPopWindow(true);
	}
}
