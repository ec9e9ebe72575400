package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.CommentRewardParser;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;

/**
 * Sends the reward count in the int slot, and roomId and the comment count as strings.
 */
final class RoomMembersCallback implements InputStreamHandler {
	private final ServerTask request;
	private final long roomId;
	private final long[] userIds;

	private final HttpManager owner;
	
	RoomMembersCallback(HttpManager owner, ServerTask request, long roomId, long[] userIds){
		this.owner = owner;
		this.request = request;
		this.roomId = roomId;
		this.userIds = userIds;
	}
	
	@Override
	public final void handleStream(InputStream stream) {
		if(request.getFlag() == 1 && stream != null){
			CommentRewardParser parser = new CommentRewardParser();
			int result = ParserUtils.parseStream(stream, parser);
			int rewardCount = parser.getRewardCount();
			int commentCount = parser.getCommentCount();
			AppMessage message = new AppMessage(request.getOperation(), result, rewardCount,
					String.valueOf(roomId), String.valueOf(commentCount), userIds);
			MessageBus.getInstance().sendMessage(message);
		}
	}
}
