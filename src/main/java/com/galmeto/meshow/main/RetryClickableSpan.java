/*
 * Clickable retry text that UserCarsHandler shows on a load error. A tap makes the activity's
 * adapter reload props for its user id; nothing happens if the adapter is null.
 */
package com.galmeto.meshow.main;

import android.text.style.ClickableSpan;
import android.view.View;

import com.galmeto.meshow.util.LogUtil;

final class RetryClickableSpan extends ClickableSpan {
	final UserCarsHandler handler;

	RetryClickableSpan(UserCarsHandler handler) {
		super();
		this.handler = handler;
	}

	@Override
	public void onClick(View widget) {
		LogUtil.logInfo(handler.activity.TAG, "txt onClick");
		if (handler.activity.mAdapter != null) {
			handler.activity.mAdapter.loadProp(handler.activity.userid);
		}
	}
}
