/*
 * Parses a trade order response with TradeOrderParser and posts the result code, maximum amount,
 * trade number and order id on the MessageBus. All four values are read from the parser while the
 * message is built, which is why release() comes last. Requires flag 1 and a stream.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.TradeOrderParser;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;

final class ProfileCallback implements InputStreamHandler {
	private final ServerTask request;

	private final HttpManager owner;
	
	ProfileCallback(HttpManager owner, ServerTask request){
		this.owner = owner;
		this.request = request;
	}
	
	@Override
	public final void handleStream(InputStream stream) {
		if(request.getFlag() == 1 && stream != null){
			TradeOrderParser parser = new TradeOrderParser();
			int result = ParserUtils.parseStream(stream, parser);
			AppMessage message = new AppMessage(request.getOperation(), result, parser.getMaxAmount(), parser.getTradeNumber(), parser.getOrderId(), null);
			MessageBus.getInstance().sendMessage(message);
			parser.release();
		}
	}
}
