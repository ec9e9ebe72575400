/*
 * Parses a status-code response and flips the user's setting-enabled flag in UserManager when the
 * result is 0. It then posts the result on the message bus with no payload, and a task whose flag
 * is not 1, or with no stream, changes nothing.
 */
package com.galmeto.meshow.http;

import java.io.InputStream;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.TagCodeParser;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

final class SettingToggleResponseHandler implements InputStreamHandler {
	final HttpManager owner;
	final ServerTask request;

	SettingToggleResponseHandler(HttpManager manager, ServerTask task) {
		owner = manager;
		request = task;
	}

	@Override
	public final void handleStream(InputStream stream) {
		boolean flag = request.getFlag() == 1;
		if (flag && stream != null) {
			TagCodeParser parser = new TagCodeParser();
			int result = ParserUtils.parseStream(stream, parser);
			// The setting is flipped from its current value only when the server reports
			// success, so two successful responses restore it.
			if (result == 0) {
				// The new value comes from the flag as it stands when the response arrives: if it
				// reads true here, it is stored as false.
				boolean enabled = UserManager.getInstance().isSettingEnabled();
				UserManager.getInstance().setSettingEnabled(!enabled);
			}
			MessageBus.getInstance().sendMessage(
					new AppMessage(request.getOperation(), result, -1, null, null, null));
			parser.clear();
		}
	}

}
