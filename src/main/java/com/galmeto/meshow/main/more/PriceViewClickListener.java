/*
 * On click, passes priceView to One2OneSetActivity.showPriceMenu to open the price choices.
 */
package com.galmeto.meshow.main.more;

import android.view.View;

final class PriceViewClickListener implements View.OnClickListener {
	final One2OneSetActivity activity;

	PriceViewClickListener(One2OneSetActivity activity) {this.activity = activity;}

	@Override
	public final void onClick(View v) {
		activity.showPriceMenu(activity.priceView);
	}
}
