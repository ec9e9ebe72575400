/*
 * Parses a room list response: when TagCode is 0 it reads pathPrefix, hands the roomList string
 * and that prefix to ParserUtils.parseRoomList, appends the result to rooms and reads roomTotal.
 */
package com.galmeto.meshow.parser;

import java.util.ArrayList;

import org.json.JSONObject;

import com.galmeto.meshow.util.LogUtil;

/**
 * 获取聊天室列表 Parse json for rooms
 */
public final class RoomListParser extends BaseParser {

	private final String tag = "NewRoomParser";
	private int roomTotal;
	private String pathPrefix;

	private final String roomListKey = "roomList";
	private final String roomTotalKey = "roomTotal";
	private final String pathPrefixKey = "pathPrefix";

	private ArrayList rooms;

	public RoomListParser() {
		super();
		rooms = new ArrayList();
	}

	/**
	 * @return the rooms
	 */
	public final ArrayList getRooms() {
		return rooms;
	}

	/**
	 * @return the roomTotal
	 */
	public final int getRoomTotal() {
		return roomTotal;
	}

	@Override
	public final int parse(final String jsonStr) {
		LogUtil.logInfo(tag, "jsonStr->" + jsonStr);
		String tagCode = null;
		// Assigned on both the normal and the exception path, so it needs no initial value.
		int code;
		try {
			json = new JSONObject(jsonStr);
			tagCode = json.has("TagCode") ? json.getString("TagCode") : "-1";
			code = tagCode != null ? Integer.parseInt(tagCode) : -1;
			if (code == 0) {
				// 从pathPrefixKey取得pathPrefix
				pathPrefix = getString(pathPrefixKey);

				// from roomListKey get roomInfo jsonStr
				String getRooms = getString(roomListKey);
				if (getRooms != null) {
					// room info json string
					rooms.addAll(ParserUtils.parseRoomList(getRooms, pathPrefix));
				}
				// Read after rooms are added, so a failure here returns -1 with the new rooms
				// kept.
				roomTotal = getInt(roomTotalKey);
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
		// After clear(), getRooms returns null and parse does not recreate the list.
		rooms = null;
	}
}
