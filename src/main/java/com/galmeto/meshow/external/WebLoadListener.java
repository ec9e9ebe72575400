/*
 * A confirmation callback. Confirm shows the page's progress indicator and then asks HttpManager
 * for the page with code "20010"; cancel does nothing.
 */
package com.galmeto.meshow.external;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.util.ConfirmCallback;

final class WebLoadListener implements ConfirmCallback {

	final OpenPlatformWebview page;

	WebLoadListener(OpenPlatformWebview page) {
		this.page = page;
	}

	@Override
	public final void onConfirm() {
		page.showProgerss();
		HttpManager.getInstance().requestPageByCode("20010");
	}

	@Override
	public final void onCancel() {

	}

}
