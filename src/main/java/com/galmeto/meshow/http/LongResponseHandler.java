package com.galmeto.meshow.http;

import java.io.InputStream;

import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.TagCodeParser;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

final class LongResponseHandler implements InputStreamHandler {

	final HttpManager owner;
	final ServerTask request;

	LongResponseHandler(HttpManager manager, ServerTask task) {
		owner = manager;
		request = task;
	}

	@Override
	public final void handleStream(InputStream stream) {
		boolean flag = request.getFlag() == 1;
		if (flag && stream != null) {
			TagCodeParser parser = new TagCodeParser();
			int result = ParserUtils.parseStream(stream, parser);
			// Parsing yields only the result code; the start time kept on the request is passed on
			// as the payload.
			MessageBus.getInstance().sendMessage(
					new AppMessage(request.getOperation(), result, -1, null, null, request.getStartTime()));
			parser.clear();
		}
	}

}
