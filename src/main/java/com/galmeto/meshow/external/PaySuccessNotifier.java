/*
 * Runnable, run on the UI thread, that calls the page's notifyPaymentSuccess script function with
 * the order id in single quotes. For example, order 77 becomes
 * javascript:notifyPaymentSuccess('77').
 */
package com.galmeto.meshow.external;

import com.galmeto.meshow.util.LogUtil;

	final class PaySuccessNotifier implements Runnable {

		final OpenPlatformWebview page;
		final String orderId;

		PaySuccessNotifier(OpenPlatformWebview page, String orderId) {
			this.page = page;
			this.orderId = orderId;

		}

		@Override
		public final void run() {
			LogUtil.logInfo(OpenPlatformWebview.TAG, "load notifyPaymentSuccess orderId=" + orderId);
			//通知网页支付成功
			page.mWebView.loadUrl("javascript:notifyPaymentSuccess('" + orderId + "')");
		}

	}
