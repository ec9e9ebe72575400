/*
 * Reads the whole response body as a string through MeshowUtil, with no parser. It posts that
 * string on the MessageBus along with result code 0, the request's int value and the request's
 * name. This happens only when the flag is 1 and a stream exists.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;

final class AvatarCallback implements InputStreamHandler {
	private final ServerTask request;

	private final HttpManager owner;
	
	AvatarCallback(HttpManager owner, ServerTask request){
		this.owner = owner;
		this.request = request;
	}
	
	@Override
	public final void handleStream(InputStream stream) {
		if(request.getFlag() == 1 && stream != null){
			AppMessage message = new AppMessage(request.getOperation(), 0, request.getIntValue(), MeshowUtil.readStreamAsString(stream), request.getName(), null);
			MessageBus.getInstance().sendMessage(message);
		}
	}
}
