/*
 * Parses a status-code response and marks the user logged out by setting login state 0 when the
 * result is 0. It then posts the result on the message bus with no payload.
 */
package com.galmeto.meshow.http;

import java.io.InputStream;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.TagCodeParser;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

final class LogoutResponseHandler implements InputStreamHandler {
	final HttpManager owner;
	final ServerTask request;

	LogoutResponseHandler(HttpManager manager, ServerTask task) {
		owner = manager;
		request = task;
	}

	@Override
	public final void handleStream(InputStream stream) {
		boolean flag = request.getFlag() == 1;
		if (flag && stream != null) {
			TagCodeParser parser = new TagCodeParser();
			int result = ParserUtils.parseStream(stream, parser);
			// A failed logout leaves the login state as it was, but the failure code is still
			// posted below.
			if (result == 0) {
				UserManager.getInstance().setLoginState(0);
			}
			MessageBus.getInstance().sendMessage(
					new AppMessage(request.getOperation(), result, -1, null, null, null));
			parser.clear();
		}
	}

}
