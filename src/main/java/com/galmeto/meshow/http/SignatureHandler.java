/*
 * Parses a signature response. On result 0 it passes the signature to LoginHelper.onReceivedSign;
 * otherwise it reports the nonzero code through LoginHelper.postLoginResult. It posts nothing on
 * the message bus itself.
 */
package com.galmeto.meshow.http;

import java.io.InputStream;

import com.galmeto.meshow.account.LoginHelper;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.SignatureParser;

final class SignatureHandler implements InputStreamHandler {
	
	final HttpManager owner;
	final ServerTask request;

	SignatureHandler(HttpManager manager, ServerTask task) {
		owner = manager;
		request = task;
	}

	@Override
	public final void handleStream(InputStream stream) {
		boolean flag = request.getFlag() == 1;
		if (flag && stream != null) {
			SignatureParser parser = new SignatureParser();
			int result = ParserUtils.parseStream(stream, parser);
			if (result == 0) {
				LoginHelper.getInstance().onReceivedSign(parser.getSignature());
			}else{
				LoginHelper.getInstance();
				LoginHelper.postLoginResult(result);
			}
			parser.clear();
		} 
	}

}
