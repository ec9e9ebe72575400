/*
 * Uses CommentListParser on the response only to obtain a total. The parse result and that total
 * go out on the MessageBus under the request's operation, with no strings or list attached.
 * Requires flag 1 and a non-null stream.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.CommentListParser;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;

final class BadgeCallback implements InputStreamHandler {
	private final ServerTask request;

	private final HttpManager owner;
	
	BadgeCallback(HttpManager owner, ServerTask request){
		this.owner = owner;
		this.request = request;
	}
	
	@Override
	public final void handleStream(InputStream stream) {
		if(request.getFlag() == 1 && stream != null){
			CommentListParser parser = new CommentListParser();
			int result = ParserUtils.parseStream(stream, parser);
			AppMessage message = new AppMessage(request.getOperation(), result,
					parser.getTotal(), null, null, null);
			MessageBus.getInstance().sendMessage(message);
			// This parser is freed with release() rather than clear(), and only after getTotal()
			// has been read into the message.
			parser.release();
		}
	}
}
