/*
 * Parses a ranking page with RankListParser. It posts the result code, the total rank count, the
 * parsed ranks, and the page and page size from construction as strings; page 2 with size 20
 * becomes "2" and "20". The message therefore carries which page its items belong to. Runs only
 * for flag 1 with a stream.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.RankListParser;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;
import java.util.ArrayList;

final class PagedListCallback implements InputStreamHandler {
	private final ServerTask request;
	private final int page;
	private final int pageSize;

	private final HttpManager owner;
	
	PagedListCallback(HttpManager owner, ServerTask request, int page, int pageSize){
		this.owner = owner;
		this.request = request;
		this.page = page;
		this.pageSize = pageSize;
	}
	
	@Override
	public final void handleStream(InputStream stream) {
		if(request.getFlag() == 1 && stream != null){
			RankListParser parser = new RankListParser();
			int result = ParserUtils.parseStream(stream, parser);
			AppMessage message = new AppMessage(request.getOperation(), result,
					parser.getRankTotal(), String.valueOf(page), String.valueOf(pageSize), new ArrayList<Object>(parser.getRanks()));
			MessageBus.getInstance().sendMessage(message);
			parser.clear();
		}
	}
}
