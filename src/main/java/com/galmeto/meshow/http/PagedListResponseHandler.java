package com.galmeto.meshow.http;

import java.io.InputStream;
import java.util.ArrayList;

import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.VipPriceParser;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

final class PagedListResponseHandler implements InputStreamHandler {
	
	final HttpManager owner;
	final ServerTask request;

	PagedListResponseHandler(HttpManager httpmanager, ServerTask servertask) {
		owner = httpmanager;
		request = servertask;
	}

	@Override
	public final void handleStream(InputStream inputstream) {
		boolean flag = request.getFlag() == 1;
		if (flag && inputstream != null) {
			VipPriceParser parser = new VipPriceParser();
			int result = ParserUtils.parseStream(inputstream, parser);
			// The VIP list is copied into a new ArrayList before clear(), and the message is sent
			// whatever the result.
			MessageBus.getInstance().sendMessage(
					new AppMessage(request.getOperation(), result, -1, null, null, new ArrayList(parser.getVipList())));
			parser.clear();
		}
	}
}
