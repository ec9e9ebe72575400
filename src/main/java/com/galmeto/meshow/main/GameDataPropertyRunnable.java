/*
 * Sends one stored user-info value to the page. It looks the key up in the web view's userinfo map
 * and, when the key is found, calls gameAPIJS.dataProperty with a JSON object string holding the
 * key and the escaped value. An empty key or an unknown key produces no call.
 */
package com.galmeto.meshow.main;

import android.text.TextUtils;

import com.galmeto.meshow.util.LogUtil;

final class GameDataPropertyRunnable implements Runnable
{
	final GameInterface gameInterface;
	final String key;

	GameDataPropertyRunnable(GameInterface gameInterface, String key)
	{
		this.gameInterface = gameInterface;
		this.key = key;
	}

	@Override
	public final void run()
	{
		LogUtil.logInfo(ActionWebview.TAG, "key=" + key);
		if (!TextUtils.isEmpty(key))
		{
			if (gameInterface.webview.userinfo.containsKey(key))
			{
				String data = gameInterface.webview.userinfo.get(key);
				StringBuilder jsUrlBuilder = new StringBuilder();
				jsUrlBuilder.append("javascript:gameAPIJS.dataProperty('");
				jsUrlBuilder.append("{\"key\":\"").append(key).append("\",\"data\":\"").append(escapeData(data)).append("\"}");
				jsUrlBuilder.append("')");
				String jsUrl = jsUrlBuilder.toString();
				LogUtil.logInfo(ActionWebview.TAG, "loadJsUrl =" + jsUrl);
				gameInterface.webview.webView.loadUrl(jsUrl);
			}
		} 
	}

	// 先按JSON字符串转义,再按JS单引号字符串转义,防止数据中的引号破坏脚本
	private static String escapeData(String data)
	{
		// String.valueOf turns a null value into the text null before escaping.
		String json = String.valueOf(data).replace("\\", "\\\\").replace("\"", "\\\"")
				.replace("\n", "\\n").replace("\r", "\\r");
		// For example, the value it's "x" first becomes it's \"x\" for JSON, then it\'s \\"x\\"
		// for the single-quoted JS literal. JS reads that back as it's \"x\", which parses as JSON
		// to the original value.
		return json.replace("\\", "\\\\").replace("'", "\\'");
	}
}
