/*
 * Handles a dynamics page response in one of two ways, chosen by the type given at construction.
 * Type 0 parses a news list and posts its result code, page count and items. Any other type parses
 * generic JSON and posts that object, with 0 for both result and count. In both branches the type
 * is sent as a string, so 2 becomes "2".
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.JsonObjectParser;
import com.galmeto.meshow.parser.NewsListParser;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;
import java.util.ArrayList;

final class DynamicsPageCallback implements InputStreamHandler {
	private final ServerTask request;
	private final int type;

	private final HttpManager owner;
	
	DynamicsPageCallback(HttpManager owner, ServerTask request, int type){
		this.owner = owner;
		this.request = request;
		this.type = type;
	}
	
	@Override
	public final void handleStream(InputStream stream) {
		if(request.getFlag() == 1 && stream != null){
			if(type == 0){
				NewsListParser parser = new NewsListParser();
				int result = ParserUtils.parseStream(stream, parser);
				AppMessage message = new AppMessage(request.getOperation(), result, parser.pageCount,
						String.valueOf(type), null, new ArrayList<Object>(parser.getNewsItems()));
				MessageBus.getInstance().sendMessage(message);
				parser.clear();
			}else{
				JsonObjectParser parser = new JsonObjectParser();
				// The return value of parseStream is not kept on this path, and the message below
				// reports 0 in its place.
				ParserUtils.parseStream(stream, parser);
				AppMessage message = new AppMessage(request.getOperation(), 0, 0, String.valueOf(type), null, parser.getJson());
				MessageBus.getInstance().sendMessage(message);
				parser.clear();
			}
			
		}
	}
}
