/*
 * Posts the result code of a privilege request, read with TagCodeParser, together with the count
 * given at construction in the third argument. No strings or objects are attached. Nothing happens
 * unless the flag is 1 and a stream is present.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.TagCodeParser;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;

final class PrivilegeCallback implements InputStreamHandler {
	private final ServerTask request;
	private final int count;

	private final HttpManager owner;
	
	PrivilegeCallback(HttpManager owner, ServerTask request, int count){
		this.owner = owner;
		this.request = request;
		this.count = count;
	}
	
	@Override
	public final void handleStream(InputStream stream) {
		if(request.getFlag() == 1 && stream != null){
			TagCodeParser parser = new TagCodeParser();
			int result = ParserUtils.parseStream(stream, parser);
			AppMessage message = new AppMessage(request.getOperation(), result, count, null, null, null);
			MessageBus.getInstance().sendMessage(message);
			parser.clear();
		}
	}
}
