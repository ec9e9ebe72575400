/*
 * Parses a top-user list with TopUserListParser and posts the result code, the user count and a
 * new ArrayList of the top users on the MessageBus. The list is built before release() is called
 * on the parser, so the message holds its own list rather than the parser's. Runs for flag 1 with
 * a stream.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.TopUserListParser;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;
import java.util.ArrayList;

final class TopUserListCallback implements InputStreamHandler {
	private final ServerTask request;

	private final HttpManager owner;
	
	TopUserListCallback(HttpManager owner, ServerTask request){
		this.owner = owner;
		this.request = request;
	}
	
	@Override
	public final void handleStream(InputStream stream) {
		if(request.getFlag() == 1 && stream != null){
			TopUserListParser parser = new TopUserListParser();
			int result = ParserUtils.parseStream(stream, parser);
			AppMessage message = new AppMessage(request.getOperation(), result,
					parser.getUserCount(), null, null, new ArrayList<Object>(parser.getTopUsers()));
			MessageBus.getInstance().sendMessage(message);
			parser.release();
		}
	}
}
