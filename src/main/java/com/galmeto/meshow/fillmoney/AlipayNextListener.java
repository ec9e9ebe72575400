/*
 * Forwards a click on its view straight to AlipayActivity.onNext, adding no state of its own.
 */
package com.galmeto.meshow.fillmoney;

import android.view.View;

final class AlipayNextListener implements View.OnClickListener {

	final AlipayActivity activity;

	AlipayNextListener(AlipayActivity act) {
		this.activity = act;
	}

	@Override
	public final void onClick(View v) {
		activity.onNext();
	}

}
