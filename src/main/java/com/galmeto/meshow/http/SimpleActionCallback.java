/*
 * Parses a simple action reply with TagCodeParser and posts only its result code. The action type
 * from construction goes in the third argument, and the string and payload slots are null. Its
 * code path matches ActionCallback line for line. Nothing is sent for a flag other than 1 or a
 * null stream.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.TagCodeParser;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;

final class SimpleActionCallback implements InputStreamHandler {
	private final ServerTask request;
	private final int actionType;

	private final HttpManager owner;
	
	SimpleActionCallback(HttpManager owner, ServerTask request, int actionType){
		this.owner = owner;
		this.request = request;
		this.actionType = actionType;
	}
	
	@Override
	public final void handleStream(InputStream stream) {
		if(request.getFlag() == 1 && stream != null){
			TagCodeParser parser = new TagCodeParser();
			int result = ParserUtils.parseStream(stream, parser);
			AppMessage message = new AppMessage(request.getOperation(), result, actionType, null, null, null);
			MessageBus.getInstance().sendMessage(message);
			parser.clear();
		}
	}
}
