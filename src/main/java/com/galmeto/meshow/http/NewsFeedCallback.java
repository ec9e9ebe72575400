/*
 * Delivers a user's news feed page. Unlike the other handlers, it also reacts to a null stream. In
 * that case it posts result code 91 with the user id and code as strings and no items, whatever
 * the flag. With a stream and flag 1, it parses a news list and posts the result, page count and
 * items.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.NewsListParser;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;
import java.util.ArrayList;

final class NewsFeedCallback implements InputStreamHandler {
	private final ServerTask request;
	private final long userId;
	private final int code;

	private final HttpManager owner;
	
	NewsFeedCallback(HttpManager owner, ServerTask request, long userId, int code){
		this.owner = owner;
		this.request = request;
		this.userId = userId;
		this.code = code;
	}
	
	@Override
	public final void handleStream(InputStream stream) {
		if(stream == null){
			MessageBus.getInstance().sendMessage(new AppMessage(request.getOperation(), 91,
					0, String.valueOf(userId), String.valueOf(code), null));
			// Returning here keeps the null stream away from the parser below.
			return;
		}
		if(request.getFlag() == 1){
		    NewsListParser parser = new NewsListParser();
			int result = ParserUtils.parseStream(stream, parser);
			if(result == 0){
				// HttpManager.nullRequest() runs before the message goes out, so whatever it
				// changes is done by the time listeners get a result of 0; other result codes skip
				// it.
				HttpManager.nullRequest();
			}
			AppMessage message = new AppMessage(request.getOperation(), result, parser.pageCount,
					String.valueOf(userId), String.valueOf(code), new ArrayList<Object>(parser.getNewsItems()));
			MessageBus.getInstance().sendMessage(message);
			parser.clear();
		}
	}
}
