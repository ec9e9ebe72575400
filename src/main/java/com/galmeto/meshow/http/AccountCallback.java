/*
 * Turns a finished account request into a bus message. When the request's flag is 1 and a stream
 * arrived, NewsParser reads the body. The parse result code and the parsed AnimPlayer are then
 * posted on the MessageBus under the request's operation. Any other flag, or a null stream, posts
 * nothing.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.NewsParser;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.model.AnimPlayer;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;

final class AccountCallback implements InputStreamHandler {
	private final ServerTask request;

	private final HttpManager owner;
	
	AccountCallback(HttpManager owner, ServerTask request){
		this.owner = owner;
		this.request = request;
	}
	
	@Override
	public final void handleStream(InputStream stream) {
		if(request.getFlag() == 1 && stream != null){
			NewsParser parser = new NewsParser();
			int result = ParserUtils.parseStream(stream, parser);
			AnimPlayer news = parser.getNews();
			AppMessage message = new AppMessage(request.getOperation(), result, 0, null ,null ,news);
			MessageBus.getInstance().sendMessage(message);
			// The parser is cleared only after sendMessage, because the message was built from
			// getNews() and needs that value first.
			parser.clear();
		}
	}
}
