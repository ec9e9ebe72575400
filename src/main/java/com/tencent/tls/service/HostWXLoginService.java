/*
 * Makes a button start a WeChat authorization request. Each click calls wxLogin, which builds an
 * API client for the configured app id, registers the app, and sends a SendAuth request for
 * user-info scope tagged with a fixed state string.
 */
package com.tencent.tls.service;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tls.TLSConfiguration;

public class HostWXLoginService {

	private Context context;
	private IWXAPI iwxapi;

	public HostWXLoginService(Context context, Button wxLoginButton) {
		this.context = context;
		wxLoginButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				wxLogin();
			}
		});
	}

	/**
	 * 微信登录
	 */
	final void wxLogin() {
		// A new client is created on every click and replaces the one held from any earlier click.
		iwxapi = WXAPIFactory.createWXAPI(context, TLSConfiguration.WX_APP_ID, true);
		iwxapi.registerApp(TLSConfiguration.WX_APP_ID);
		//发起微信登录
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		//自定义的标识字段，用于微信回调处理
		req.state = "tencent_tls_ui_wxlogin";
		iwxapi.sendReq(req);
	}
}
