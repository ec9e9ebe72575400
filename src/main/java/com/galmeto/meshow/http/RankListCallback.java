/*
 * Parses a message list with MessageListParser, built from the user id and count given at
 * construction. It posts the result code, the total, the message type and last read time as
 * strings, and a copy of the messages. Runs only for flag 1 and a stream.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.MessageListParser;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;
import java.util.ArrayList;

final class RankListCallback implements InputStreamHandler {
	private final ServerTask request;
	private final long userId;
	private final int count;

	private final HttpManager owner;
	
	RankListCallback(HttpManager owner, ServerTask request, long userId, int count){
		this.owner = owner;
		this.request = request;
		this.userId = userId;
		this.count = count;
	}
	
	@Override
	public final void handleStream(InputStream stream) {
		if(request.getFlag() == 1 && stream != null){
			MessageListParser parser = new MessageListParser(userId, count);
			int result = ParserUtils.parseStream(stream, parser);
			AppMessage message = new AppMessage(request.getOperation(), result,
					parser.getTotal(), Integer.toString(parser.getMsgType()), Long.toString(parser.getLastReadTime().longValue()),
					new ArrayList<Object>(parser.getMessages()));
			MessageBus.getInstance().sendMessage(message);
			// clear() runs only after the messages were copied into the new ArrayList above.
			parser.clear();
		}
	}
}
