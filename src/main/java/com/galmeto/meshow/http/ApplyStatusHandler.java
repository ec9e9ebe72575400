/*
 * Parses the response into apply info and stores it in the chat manager's Oto manager when parsing
 * reports 0. It posts the outcome on the message bus in every parsed case, and nothing happens
 * unless the task flag is 1 and a stream arrived.
 */
package com.galmeto.meshow.http;

import java.io.InputStream;

import com.galmeto.meshow.chat.manager.ChatManager;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.parser.ApplyStatusParser;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

final class ApplyStatusHandler implements InputStreamHandler {
	
	final HttpManager owner;
	final ServerTask request;

	ApplyStatusHandler(HttpManager manager, ServerTask task) {
		owner = manager;
		request = task;
	}

	@Override
	public final void handleStream(InputStream stream) {
		boolean flag = request.getFlag() == 1;
		if (flag && stream != null) {
			ApplyStatusParser parser = new ApplyStatusParser();
			int result = ParserUtils.parseStream(stream, parser);
			// A nonzero result leaves the stored info untouched, but the message below still
			// carries whatever apply info the parser holds.
			if (result == 0) {
				ChatManager.getInstance().getOtoManager().updateApplyInfo(parser.getApplyInfo());
			}
			MessageBus.getInstance().sendMessage(
					new AppMessage(request.getOperation(), result, 0, null, null, parser.getApplyInfo()));
			parser.clear();
		}
	}
}
