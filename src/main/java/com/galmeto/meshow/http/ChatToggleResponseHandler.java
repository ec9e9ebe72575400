/*
 * Parses a status-code response and sets the Oto manager's chat-enabled state from the result. It
 * then posts that result, with the task's start time attached, on the message bus.
 */
package com.galmeto.meshow.http;

import java.io.InputStream;

import com.galmeto.meshow.chat.manager.ChatManager;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.TagCodeParser;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

/**
 *  切换 stream 流处理器
 *
 */
final class ChatToggleResponseHandler implements InputStreamHandler {

	final HttpManager owner;
	final ServerTask request;

	ChatToggleResponseHandler(HttpManager manager, ServerTask task) {
		owner = manager;
		request = task;
	}

	@Override
	public final void handleStream(InputStream stream) {
		boolean flag = request.getFlag() == 1;
		if (flag && stream != null) {
			TagCodeParser parser = new TagCodeParser();
			int result = ParserUtils.parseStream(stream, parser);
			// Only a result of 0 enables chat. Any other code turns it off rather than leaving it
			// as it was; for example, a result of 3 means setChatEnabled(false).
			ChatManager.getInstance().getOtoManager().setChatEnabled(result == 0);
			MessageBus.getInstance().sendMessage(
					new AppMessage(request.getOperation(), result, -1, null, null, request.getStartTime()));
			parser.clear();
		}
	}

}
