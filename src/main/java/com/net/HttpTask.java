package com.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * One plain HTTP request on a background thread: a GET, or a form POST once a parameter is added.
 * The answer text goes to the callback on the looper of the thread that called execute. With the
 * setting meshow.server (host:port) the request goes to that server, keeping the path.
 */
public final class HttpTask {
	private final String url;
	private final StringBuilder form = new StringBuilder();

	private HttpTask(String url) {
		this.url = url;
	}

	public static HttpTask create(Context context, String url) {
		return new HttpTask(url);
	}

	public HttpTask addParam(String key, String value) {
		try {
			form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(key, "UTF-8")).append('=')
					.append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return this;
	}

	public void execute(final HttpCallback callback) {
		Looper looper = Looper.myLooper();
		final Handler handler = new Handler(looper != null ? looper : Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String text = request();
				if (callback != null) handler.post(new Runnable() {
					@Override
					public void run() {
						callback.onResult(text);
					}
				});
			}
		}, "HttpTask").start();
	}

	private String request() {
		HttpURLConnection c = null;
		try {
			String u = url;
			String server = System.getProperty("meshow.server");
			if (server != null) u = u.replaceFirst("^(\\w+://)[^/?]+", "$1" + server);
			c = (HttpURLConnection) new URL(u).openConnection();
			c.setConnectTimeout(10000);
			c.setReadTimeout(10000);
			if (form.length() > 0) {
				c.setDoOutput(true);
				c.setRequestMethod("POST");
				c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream os = c.getOutputStream();
				os.write(form.toString().getBytes("UTF-8"));
				os.close();
			}
			InputStream in = c.getInputStream();
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) b.write(buf, 0, n);
			in.close();
			return b.toString("UTF-8").trim();
		} catch (Exception e) {
			return "";
		} finally {
			if (c != null) c.disconnect();
		}
	}
}
