/*
 * Keeps a reference to the AlipayPayer it serves and declares nothing beyond that field and its
 * constructor.
 */
package com.galmeto.meshow.fillmoney;

import com.alipay.android.app.IRemoteServiceCallback;

/**
 * 支付宝插件服务的回调, 随 AlipayPayer 注册与注销。
 */
final class AlipayRemoteCallback implements IRemoteServiceCallback {
	final AlipayPayer payer;

	AlipayRemoteCallback(AlipayPayer payer) {
		this.payer = payer;
	}
}
