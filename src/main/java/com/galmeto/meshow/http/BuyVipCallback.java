/*
 * Settles a VIP purchase locally. handleStream parses the reply's result code. On 0 it subtracts
 * the price carried in the request's title from the UserManager balance, clamping at zero. The
 * outcome is logged, and the operation and result code are posted whether or not the purchase
 * succeeded.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.TagCodeParser;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;

/** Handles the buy-VIP response and deducts the price from the balance. */
final class BuyVipCallback implements InputStreamHandler {
	final HttpManager manager;
	final ServerTask request;

	BuyVipCallback(HttpManager manager, ServerTask request) {
		this.manager = manager;
		this.request = request;
	}

	@Override
	public final void handleStream(InputStream stream) {
		// Returns with no log and no message when the flag is not 1 or the stream is null.
		if (request.getFlag() != 1 || stream == null) {
			return;
		}
		TagCodeParser parser = new TagCodeParser();
		int resultCode = ParserUtils.parseStream(stream, parser);
		if (resultCode == 0) {
			LogUtil.logInfo("HttpManager", "buy vip success ");
			if (request.getTitle() != null) {
				// The title is read as a decimal integer price. For example, with a balance of
				// 500, title "200" stores 300, while title "700" gives -200, which is logged and
				// stored as 0.
				int showMoney = Integer.parseInt(request.getTitle());
				long money = UserManager.getInstance().getMoney() - showMoney;
				if (money < 0) {
					LogUtil.logError("HttpManager",
							"buy vip but not enough money???");
					money = 0;
				}
				UserManager.getInstance().setMoney(money);
			} else {
				LogUtil.logError("HttpManager", " buy vip for free ?");

			}
		} else {
			LogUtil.logError("HttpManager", "buy vip failed " + resultCode);

		}
		// Sent on both branches, so listeners learn the failure code as well as success.
		MessageBus.getInstance().sendMessage(new AppMessage(request.getOperation(),
				resultCode, -1, null, null, null));
		parser.clear();
	}
}
