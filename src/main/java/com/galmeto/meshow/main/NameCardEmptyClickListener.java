/*
 * Click listener bound to a NameCard whose onClick performs no action, so clicks on its view have
 * no effect.
 */
package com.galmeto.meshow.main;

import android.view.View;

final class NameCardEmptyClickListener implements View.OnClickListener {
	final NameCard card;
	
	NameCardEmptyClickListener(NameCard nameCard) {
		card = nameCard;
	}

	@Override
	public final void onClick(View v) {
		
	}
}
