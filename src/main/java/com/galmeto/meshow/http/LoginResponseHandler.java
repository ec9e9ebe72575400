/*
 * Reads the whole login response as text, takes the text between its double quotes as a token, and
 * posts that token on the message bus with a fixed result of 0.
 */
package com.galmeto.meshow.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

final class LoginResponseHandler implements InputStreamHandler {
	final HttpManager owner;
	final ServerTask request;

	LoginResponseHandler(HttpManager manager, ServerTask task) {
		owner = manager;
		request = task;
	}

	@Override
	public final void handleStream(InputStream stream) {
		boolean flag = request.getFlag() == 1;
		if (flag && stream != null) {
			//读取返回文本，按引号切分，并获取中间的数据
			String token = null;
			if (stream != null) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						stream));
				StringBuffer recieveData = new StringBuffer();
				String targetString = "";
				try {
					// readLine strips line breaks, so a body spread over several lines is joined
					// into one string before it is split.
					while ((targetString = reader.readLine()) != null) {
						recieveData.append(targetString);
					}
					String objString = recieveData.toString();
					if (objString != null) {
						String[] strArray = objString.split("\"");
						// Exactly three pieces are needed: {"abc"} splits into {, abc and },
						// giving abc. A bare "abc" splits into an empty piece and abc, because
						// trailing empty pieces are dropped, so the token stays null.
						if (strArray.length == 3) {
							token = strArray[1];
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// The result is 0 even when no token was found or reading threw, so receivers must
			// test the token for null.
			MessageBus.getInstance().sendMessage(
					new AppMessage(request.getOperation(), 0, 0, token, null, null));
		}
	}

}
