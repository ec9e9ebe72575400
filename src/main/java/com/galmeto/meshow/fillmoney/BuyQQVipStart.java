/*
 * Opens the web page in ActionWebview for a result, passes that result code straight back to its
 * own caller, then closes.
 */
package com.galmeto.meshow.fillmoney;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galmeto.meshow.http.ServerConfig;
import com.galmeto.meshow.main.ActionWebview;
import com.galmeto.talk.R;

/**
 * 开通会员: 房间的礼物限制对话框 (RoomUtil, 原因 1) 以反射启动, 请求码 1 (ChatRoom.REQUEST_CODE_UPGREADE_QQ)。
 * 打开贵族开通页 (ServerConfig.vipShopUrl), 把其结果交回房间; RESULT_OK 时房间重连以取新的会员身份。
 */
public class BuyQQVipStart extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs only on a first start, so a recreated activity does not open a second page.
		if (savedInstanceState == null) {
			Intent intent = new Intent(this, ActionWebview.class);
			intent.putExtra(ActionWebview.WEB_URL, ServerConfig.vipShopUrl);
			intent.putExtra(ActionWebview.WEB_TITLE, getString(R.string.vip_opening));
			startActivityForResult(intent, 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is forwarded whatever the request code, and the returned intent data is
		// not passed on.
		setResult(resultCode);
		finish();
	}
}
