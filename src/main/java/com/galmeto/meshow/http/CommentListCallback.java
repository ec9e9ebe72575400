/*
 * Parses one page of a dynamic's comments and posts it under the task's operation.
 * HttpManager.requestCommentList builds it with the start index as page and 20 as pageSize, so
 * listeners can tell which page arrived.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.CommentListParser;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Echoes the requested page and pageSize as strings, next to the parsed total and the comments.
 */
final class CommentListCallback implements InputStreamHandler {
	private final ServerTask request;
	private final int page;
	private final int pageSize;

	private final HttpManager owner;
	
	CommentListCallback(HttpManager owner, ServerTask request, int page, int pageSize){
		this.owner = owner;
		this.request = request;
		this.page = page;
		this.pageSize = pageSize;
	}
	
	@Override
	public final void handleStream(InputStream stream) {
		// A cancelled task (flag 2) or a null stream returns without posting.
		if(request.getFlag() == 1 && stream != null){
			CommentListParser parser = new CommentListParser();
			int result = ParserUtils.parseStream(stream, parser);
			// The comments are copied into a new list before release() runs, so listeners keep
			// them after the parser lets go of its own. The total is the parser's count, not the
			// page size.
			AppMessage message = new AppMessage(request.getOperation(), result,
					parser.getTotal(), String.valueOf(page), String.valueOf(pageSize),
					new ArrayList<Object>(parser.getComments()));
			MessageBus.getInstance().sendMessage(message);
			parser.release();
		}
	}
}
