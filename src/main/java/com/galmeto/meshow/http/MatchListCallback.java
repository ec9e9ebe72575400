/*
 * Turns a match-banner list response into one bus message for the request's operation, but only
 * when the request flag is 1 and the stream is non-null; otherwise nothing is posted.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.MatchBannerListParser;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Posts the match total in the int slot with a copy of the match list.
 */
final class MatchListCallback implements InputStreamHandler {
	private final ServerTask request;

	private final HttpManager owner;
	
	MatchListCallback(HttpManager owner, ServerTask request){
		this.owner = owner;
		this.request = request;
	}
	
	@Override
	public final void handleStream(InputStream stream) {
		if(request.getFlag() == 1 && stream != null){
			MatchBannerListParser parser = new MatchBannerListParser();
			int result = ParserUtils.parseStream(stream, parser);
			// The message is built whatever the parse result, so a nonzero result still posts the
			// parser's total and list as they stand.
			AppMessage message = new AppMessage(request.getOperation(), result,
					parser.getMatchTotal(), null, null, new ArrayList<Object>(parser.getMatches()));
			MessageBus.getInstance().sendMessage(message);
			parser.clear();
		}
	}
}
