package com.galmeto.meshow.http;

import java.io.InputStream;

import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.TagCodeParser;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

final class TimestampResponseHandler implements InputStreamHandler {

	final HttpManager owner;
	final ServerTask request;

	TimestampResponseHandler(HttpManager httpmanager, ServerTask servertask) {
		owner = httpmanager;
		request = servertask;
	}

	@Override
	public final void handleStream(InputStream inputstream) {
		boolean flag = request.getFlag() == 1;
		if (flag && inputstream != null) {
			TagCodeParser parser = new TagCodeParser();
			int result = ParserUtils.parseStream(inputstream, parser);
			// The body gives only the result code; the payload is the start time held on the
			// request.
			MessageBus.getInstance().sendMessage(
					new AppMessage(request.getOperation(), result, -1, null, null, request.getStartTime()));
			parser.clear();
		}
	}

}
