/*
 * Handles the reply to a news publish request. NewsIdParser, seeded with the user id, yields a
 * news id and a preset news id. The message is first passed to DynamicPublishManager.updateItem
 * and only then posted on the MessageBus, so the publish manager has the ids before bus listeners
 * do.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.NewsIdParser;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.room.mode.DynamicPublishManager;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;

final class NewsIdCallback implements InputStreamHandler {
	private final ServerTask request;
	private final long userId;

	private final HttpManager owner;
	
	NewsIdCallback(HttpManager owner, ServerTask request, long userId){
		this.owner = owner;
		this.request = request;
		this.userId = userId;
	}
	
	@Override
	public final void handleStream(InputStream stream) {
		if(request.getFlag() == 1 && stream != null){
			NewsIdParser parser = new NewsIdParser(userId);
			int result = ParserUtils.parseStream(stream, parser);
			// The news id goes in the int slot and the preset news id as a string, so one message
			// carries both ids together.
			AppMessage message = new AppMessage(request.getOperation(), result, parser.getNewsId(),
					String.valueOf(parser.getPresetNewsId()), null, null);
			DynamicPublishManager.getInstance().updateItem(message);
			MessageBus.getInstance().sendMessage(message);
		}
	}
}
