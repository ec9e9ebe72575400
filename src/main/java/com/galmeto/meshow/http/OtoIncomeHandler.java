/*
 * Builds an OtoIncomeInfo from an income response and posts it on the message bus with the parse
 * result. Nothing is posted unless the task flag is 1 and a stream arrived.
 */
package com.galmeto.meshow.http;

import java.io.InputStream;

import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.parser.IncomeParser;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.room.chat.one.OtoIncomeInfo;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

final class OtoIncomeHandler implements InputStreamHandler {
	final HttpManager owner;
	final ServerTask request;
	final long roomId;
	
	OtoIncomeHandler(HttpManager manager, ServerTask task, long lRoomId) {
		owner = manager;
		request = task;
		roomId = lRoomId;
	}

	@Override
	public final void handleStream(InputStream stream) {
		boolean flag = request.getFlag() == 1;
		if (flag && stream != null) {
			IncomeParser parser = new IncomeParser();
			int result = ParserUtils.parseStream(stream, parser);
			OtoIncomeInfo incomeinfo = new OtoIncomeInfo();
			
			// The room id given at construction fills the info's user id. Income, coins and rate
			// come from the parser's income, money and ratio.
			incomeinfo.setUserId(roomId);
			incomeinfo.setIncome(parser.getIncome());
			incomeinfo.setCoins(parser.getMoney());
			incomeinfo.setRate(parser.getRatio());
			
			// The info is attached with setData after construction, rather than passed through the
			// six-argument constructor used by the other handlers here.
			AppMessage message = new AppMessage(request.getOperation(), result);
			message.setData(incomeinfo);
			MessageBus.getInstance().sendMessage(message);
			// reset is called on the IncomeParser class itself, not on the parser instance used
			// above.
			IncomeParser.reset();
		}
	}
}
