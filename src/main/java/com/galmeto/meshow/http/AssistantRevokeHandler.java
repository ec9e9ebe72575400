/*
 * Reports the outcome of revoking an assistant under the task's operation. The response body
 * supplies only the result code, and the parser is discarded after one use.
 */
package com.galmeto.meshow.http;

import java.io.InputStream;

import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.TagCodeParser;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

final class AssistantRevokeHandler implements InputStreamHandler {
	
	final HttpManager owner;
	final ServerTask request;

	AssistantRevokeHandler(HttpManager manager, ServerTask task) {
		owner = manager;
		request = task;
	}

	@Override
	public final void handleStream(InputStream stream) {
		// A task whose flag is no longer 1, such as one cancelled with flag 2, and a null stream
		// both post nothing.
		boolean flag = request.getFlag() == 1;
		if (flag && stream != null) {
			TagCodeParser parser = new TagCodeParser();
			int result = ParserUtils.parseStream(stream, parser);
			// Only the result code comes from the body; name, title and payload are taken back
			// from the request itself.
			MessageBus.getInstance().sendMessage(
					new AppMessage(request.getOperation(), result, -1, request.getName(), request.getTitle(), request.getPayload()));
			parser.clear();
		}
	}

}
