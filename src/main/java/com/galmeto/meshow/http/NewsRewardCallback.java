/*
 * Parses a comment-reward response and posts one bus message for the request's operation when the
 * flag is 1 and the stream is non-null; the caller's data array goes out as the payload.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.CommentRewardParser;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;

/**
 * Sends the reward count in the int slot, and newsId and the comment count as strings.
 */
final class NewsRewardCallback implements InputStreamHandler {
	private final ServerTask request;
	private final long newsId;
	/**
	 * Handed to the message as is, so the same array reference reaches listeners.
	 */
	private final long[] data;

	private final HttpManager owner;
	
	NewsRewardCallback(HttpManager owner, ServerTask request, long newsId, long[] data){
		this.owner = owner;
		this.request = request;
		this.newsId = newsId;
		this.data = data;
	}
	
	@Override
	public final void handleStream(InputStream stream) {
		if(request.getFlag() == 1 && stream != null){
			CommentRewardParser parser = new CommentRewardParser();
			int result = ParserUtils.parseStream(stream, parser);
			int rewardCount = parser.getRewardCount();
			int commentCount = parser.getCommentCount();
			// Posted whatever the result; for example, a comment count of 7 travels as "7".
			AppMessage message = new AppMessage(request.getOperation(), result, rewardCount,
					String.valueOf(newsId), String.valueOf(commentCount), data);
			MessageBus.getInstance().sendMessage(message);
		}
	}
}
