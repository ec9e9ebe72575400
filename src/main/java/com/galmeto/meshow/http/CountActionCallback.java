/*
 * Sends the outcome of a counted action. TagCodeParser supplies the result code, and the room id
 * and value captured at construction are carried in the message. Runs only for flag 1 with a
 * non-null stream.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.TagCodeParser;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;

final class CountActionCallback implements InputStreamHandler {
	private final ServerTask request;
	private final int roomId;
	private final int value;

	private final HttpManager owner;
	
	CountActionCallback(HttpManager owner, ServerTask request, int roomId, int value){
		this.owner = owner;
		this.request = request;
		this.roomId = roomId;
		this.value = value;
	}
	
	@Override
	public final void handleStream(InputStream stream) {
		if(request.getFlag() == 1 && stream != null){
			TagCodeParser parser = new TagCodeParser();
			int result = ParserUtils.parseStream(stream, parser);
			AppMessage message = new AppMessage(request.getOperation(), result,
					roomId, String.valueOf(value), null, null);
			MessageBus.getInstance().sendMessage(message);
			parser.clear();
		}
	}
}
