/*
 * Delivers a page of rooms. handleStream parses the stream with PagedRoomListParser and copies the
 * rooms into a new list. It posts the list with the operation, the result code, the captured type
 * as the int argument and the captured param as a string.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.PagedRoomListParser;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;
import java.util.ArrayList;

/** Handles a room list response. */
final class RoomListCallback implements InputStreamHandler {
	final HttpManager manager;
	final ServerTask request;
	final int type;
	final int param;

	RoomListCallback(HttpManager manager, ServerTask request, int type, int param) {
		this.manager = manager;
		this.request = request;
		this.type = type;
		this.param = param;
	}

	@Override
	public final void handleStream(InputStream stream) {
		// Returns with no message when the flag is not 1 or the stream is null.
		if (request.getFlag() != 1 || stream == null) {
			return;
		}
		PagedRoomListParser parser = new PagedRoomListParser();
		int resultCode = ParserUtils.parseStream(stream, parser);
		// A separate list, so the posted rooms are not held in the parser's collection, which
		// clear() then acts on.
		ArrayList datas = new ArrayList<>();
		datas.addAll(parser.getRooms());
		MessageBus.getInstance().sendMessage(new AppMessage(request.getOperation(),
				resultCode, type, "" + param, null, datas));
		parser.clear();
	}
}
