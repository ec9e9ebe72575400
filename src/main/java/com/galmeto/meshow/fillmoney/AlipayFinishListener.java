/*
 * Closes the Alipay activity when its view is clicked and does nothing else.
 */
package com.galmeto.meshow.fillmoney;

import android.view.View;

final class AlipayFinishListener implements View.OnClickListener {

	final AlipayActivity activity;

	AlipayFinishListener(AlipayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
