package com.galmeto.meshow.http;

import java.io.InputStream;

import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.parser.AssistantListParser;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

final class AssistantListCallback implements InputStreamHandler {
	
	final HttpManager owner;
	final ServerTask request;

	AssistantListCallback(HttpManager httpmanager, ServerTask servertask) {
		owner = httpmanager;
		request = servertask;
	}

	@Override
	public final void handleStream(InputStream inputstream) {
		boolean flag = request.getFlag() == 1;
		if (flag && inputstream != null) {
			AssistantListParser parser = new AssistantListParser();
			int result = ParserUtils.parseStream(inputstream, parser);
			// The manager list is sent as the parser returns it, before clear(), and it goes out
			// whatever the result is.
			MessageBus.getInstance().sendMessage(
					new AppMessage(request.getOperation(), result, -1, null, null, parser.getManagerList()));
			parser.clear();
		}
	}

}
