package com.galmeto.meshow.external;

import com.galmeto.meshow.util.LogUtil;

	final class PaySuccessNotifier implements Runnable {

		final OpenPlatformWebview webview;
		final String orderId;

		PaySuccessNotifier(OpenPlatformWebview webview, String orderId) {
			this.webview =webview;
			this.orderId = orderId;

		}

		@Override
		public final void run() {
			LogUtil.logInfo(OpenPlatformWebview.TAG, "load notifyPaymentSuccess orderId=" + orderId);
			//通知网页支付成功
			webview.mWebView.loadUrl("javascript:notifyPaymentSuccess('" + orderId + "')");
		}

	}
