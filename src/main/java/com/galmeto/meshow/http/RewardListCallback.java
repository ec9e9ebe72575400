/*
 * Turns a reward-list response into one bus message for the request's operation when the request
 * flag is 1 and the stream is non-null, and does nothing otherwise.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.RewardListParser;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Posts the reward cost in the int slot with a copy of the reward list.
 */
final class RewardListCallback implements InputStreamHandler {
	private final ServerTask request;

	private final HttpManager owner;
	
	RewardListCallback(HttpManager owner, ServerTask request){
		this.owner = owner;
		this.request = request;
	}
	
	@Override
	public final void handleStream(InputStream stream) {
		if(request.getFlag() == 1 && stream != null){
			RewardListParser parser = new RewardListParser();
			int result = ParserUtils.parseStream(stream, parser);
			// Posted whatever the parse result; the list is copied into a new ArrayList before the
			// parser is cleared.
			AppMessage message = new AppMessage(request.getOperation(), result,
					parser.getRewardCost(), null, null, new ArrayList<Object>(parser.getRewards()));
			MessageBus.getInstance().sendMessage(message);
			parser.clear();
		}
	}
}
