/*
 * Parses a search result list with ItemListParser and posts the result code, item count, the
 * request's name and the items on the MessageBus. Echoing the request name in the message ties the
 * results to that name. Runs only for flag 1 and a stream.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.ItemListParser;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;
import java.util.ArrayList;

final class SearchResultCallback implements InputStreamHandler {
	private final ServerTask request;

	private final HttpManager owner;
	
	SearchResultCallback(HttpManager owner, ServerTask request){
		this.owner = owner;
		this.request = request;
	}
	
	@Override
	public final void handleStream(InputStream stream) {
		if(request.getFlag() == 1 && stream != null){
			ItemListParser parser = new ItemListParser();
			int result = ParserUtils.parseStream(stream, parser);
			AppMessage message = new AppMessage(request.getOperation(), result,
					parser.getCount(), request.getName(), null, new ArrayList<Object>(parser.getList()));
			MessageBus.getInstance().sendMessage(message);
			parser.clear();
		}
	}
}
