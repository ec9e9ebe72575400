/*
 * Parses an activity list response with ActivityListParser and forwards the items on the
 * MessageBus, under the request's operation, with -1 in the third argument. Work happens only when
 * the flag is 1 and a stream exists.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.ActivityListParser;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;
import java.util.ArrayList;

final class ActivityListCallback implements InputStreamHandler {
	private final ServerTask request;

	private final HttpManager owner;
	
	ActivityListCallback(HttpManager owner, ServerTask request){
		this.owner = owner;
		this.request = request;
	}
	
	@Override
	public final void handleStream(InputStream stream) {
		if(request.getFlag() == 1 && stream != null){
		    ActivityListParser parser = new ActivityListParser();
			int result = ParserUtils.parseStream(stream, parser);
			// Copying into a new ArrayList before clear() keeps the sent list separate from the
			// parser's own collection.
			ArrayList<Object> activities = new ArrayList<Object>(parser.getActivities());
			// When the parsed list is empty no message is sent, so whatever result code the parse
			// returned is dropped as well.
			if(activities.size() > 0){
				AppMessage message = new AppMessage(request.getOperation(), result, -1, null, null, activities);
				MessageBus.getInstance().sendMessage(message);
			}
			parser.clear();
		}
	}
}
