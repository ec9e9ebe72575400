/*
 * Retry action on the failed-load overlay. It requests page 1 again with the current user and list
 * type, then switches the progress bar back to its loading state.
 */
package com.galmeto.meshow.discovery;

import android.view.View;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.UserManager;

final class RetryClickListener implements View.OnClickListener {
	final DynamicActivity activity;
	RetryClickListener(DynamicActivity activity) {
		super();
		this.activity=activity;
	}

	@Override
	public final void onClick(View v) {
		HttpManager.getInstance().requestDynamicList(
				UserManager.getInstance().getUserId(), 1,
				UserManager.getInstance().getDynamicListType());
		activity.mProgress_attention.showLoading();
	}
}
