/*
 * Parses a match detail response with MatchDetailParser and posts the result code and the parsed
 * detail on the MessageBus. The user id given at construction travels as a string, so 42L becomes
 * "42", and each reply names the user it was requested for. Requires flag 1 and a stream.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.MatchDetailParser;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;

final class MatchDetailCallback implements InputStreamHandler {
	private final ServerTask request;
	private final long userId;

	private final HttpManager owner;
	
	MatchDetailCallback(HttpManager owner, ServerTask request, long userId){
		this.owner = owner;
		this.request = request;
		this.userId = userId;
	}
	
	@Override
	public final void handleStream(InputStream stream) {
		if(request.getFlag() == 1 && stream != null){
			MatchDetailParser parser = new MatchDetailParser();
			int result = ParserUtils.parseStream(stream, parser);
			AppMessage message = new AppMessage(request.getOperation(), result, 0,
					String.valueOf(userId), null, parser.getMatchDetail());
			MessageBus.getInstance().sendMessage(message);
			parser.clear();
		}
	}
}
