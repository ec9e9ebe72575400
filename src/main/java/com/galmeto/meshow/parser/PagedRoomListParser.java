/*
 * Collects a page of rooms, plus the page count, from a response that carries either roomList or
 * userList. roomList takes priority and goes through ParserUtils.parseUserList. Only when roomList
 * is absent is userList passed, with pathPrefix, to ParserUtils.parseRoomList. Results append to
 * the rooms list across calls until clear, which also sets it to null.
 */
package com.galmeto.meshow.parser;

import java.util.ArrayList;

import org.json.JSONObject;

import com.galmeto.meshow.util.LogUtil;

public final class PagedRoomListParser extends BaseParser {
	private final String tag = "RoomParser";
	private final String roomListKey = "roomList";
	private final String userListKey = "userList";
	private final String pageTotalKey = "pageTotal";
	private final String pathPrefixKey = "pathPrefix";

	/**
	 * Keeps the value from an earlier call when a response has no pathPrefix.
	 */
	private String pathPrefix;
	private int pageTotal;
	private ArrayList rooms = new ArrayList();

	public final ArrayList getRooms() {
		return rooms;
	}

	public final int getPageTotal() {
		return pageTotal;
	}

	public final int parse(String jsonStr) {
		int code = -1;
		LogUtil.logInfo(tag, "jsonStr->" + jsonStr);

		try {
			json = new JSONObject(jsonStr);
			if (json.has("TagCode")) {
				String tagCode = json.getString("TagCode");
				code = tagCode != null ? Integer.parseInt(tagCode) : -1;
				if (code != 0) {
					return code;
				}

				if (json.has(pathPrefixKey)) {
					pathPrefix = json.getString(pathPrefixKey);
				}
				
				String data = getString(roomListKey);
				if (data != null) {
					rooms.addAll(ParserUtils.parseUserList(data));
				} else {
					data = getString(userListKey);
					if(data != null){
						rooms.addAll(ParserUtils.parseRoomList(data, pathPrefix));
					}
				}

				// Read whichever list was found, and also when neither was.
				pageTotal = getInt(pageTotalKey);
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = -1;
		}

		return code;
	}

	public final void clear() {
		json = null;
		if (rooms != null) {
			rooms.clear();
		}
		rooms = null;
	}
}
