/*
 * Sends one form POST with the text under requestData, encoded as UTF-8, and reads the whole reply
 * back as a UTF-8 string. Connect and read each time out after 20 seconds, and any failure is
 * thrown to the caller.
 */
package com.galmeto.meshow.fillmoney;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * 支付宝插件更新检查用的 HTTP 客户端: POST 文本, 返回应答文本。
 */
final class AlipayHttpClient {
	final Context context;

	AlipayHttpClient(Context context) {
		this.context = context;
	}

	String post(String content, String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		if (conn instanceof HttpsURLConnection)
			((HttpsURLConnection) conn).setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
		conn.setConnectTimeout(20000);
		conn.setReadTimeout(20000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
		// The finally block disconnects even when writing or reading throws.
		try {
			OutputStream out = conn.getOutputStream();
			out.write(("requestData=" + content).getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			// Reads up to 1024 bytes at a time until read returns no more.
			for (int n; (n = in.read(b)) > 0;)
				buf.write(b, 0, n);
			in.close();
			return buf.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
