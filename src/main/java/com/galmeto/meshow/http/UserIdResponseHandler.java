package com.galmeto.meshow.http;

import java.io.InputStream;

import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.TagCodeParser;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

final class UserIdResponseHandler implements InputStreamHandler {
	final HttpManager owner;
	final ServerTask request;

	UserIdResponseHandler(HttpManager httpmanager, ServerTask servertask) {
		owner = httpmanager;
		request = servertask;
	}

	@Override
	public final void handleStream(InputStream inputstream) {
		boolean flag = request.getFlag() == 1;
		if (flag && inputstream != null) {
			TagCodeParser parser = new TagCodeParser();
			int result = ParserUtils.parseStream(inputstream, parser);
			// The body yields only a result code; the payload is the request's start time.
			MessageBus.getInstance().sendMessage(
					new AppMessage(request.getOperation(), result, -1, null, null, request.getStartTime()));
			parser.clear();
		}
	}

}
