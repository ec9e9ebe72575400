/*
 * Turns a room-list JSON response into RoomNode objects: parse reads TagCode, and only when it is
 * 0 does it decode the roomList string through parseRoomList and record roomTotal. Decoded rooms
 * collect in one list returned by getRooms, and clear empties that list and drops it along with
 * the parsed JSON.
 */
package com.galmeto.meshow.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.meshow.model.RoomNode;
import com.galmeto.meshow.util.LogUtil;

public final class CatalogRoomListParser extends BaseParser {
	private final String tag = "RoomParser";
	private final String roomListKey = "roomList";
	private final String roomTotalKey = "roomTotal";
	private final String iconKey = "icon";

	private ArrayList rooms = new ArrayList();
	private int roomTotal;

	@Override
	public final int parse(String jsonStr) {
		// -1 is returned when the TagCode key is absent or not numeric, or when any step throws;
		// any other code is returned as read, and no rooms are added for it.
		int TagCode = -1;
		LogUtil.logInfo(tag, "jsonStr->" + jsonStr);
		try {
			json = new JSONObject(jsonStr);
			if (json.has("TagCode")) {
				String errCode = json.getString("TagCode");
				TagCode = errCode != null ? Integer.parseInt(errCode) : -1;
				if (0 == TagCode) {
					// The list is fetched as a string and then re-parsed as a JSONArray in
					// parseRoomList, rather than being read as an array from json.
					String roomListJson = getString(roomListKey);
					if (roomListJson != null)
						rooms.addAll(parseRoomList(roomListJson));
					roomTotal = getInt(roomTotalKey);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			TagCode = -1;
		}
		return TagCode;
	}

	/**
	 * Builds one RoomNode per array element and copies only the keys that are present; the first
	 * exception ends the loop but keeps the rooms built so far, so for three elements whose second
	 * is not an object the cast throws, one room is returned, and parse still returns 0.
	 */
	private static ArrayList parseRoomList(String roomJson) {
		ArrayList rooms = new ArrayList();

		try {
			JSONArray roomArray = new JSONArray(roomJson);
			int size = roomArray.length();
			for (int i = 0; i < size; i++) {
				JSONObject item = (JSONObject) roomArray.get(i);
				RoomNode room = new RoomNode();

				if (item.has("userId")) {
					// userId fills both the room id and the user id.
					room.setRoomId(item.getLong("userId"));
					room.setUserId(item.getLong("userId"));
				}

				// Server keys are stored under differently named setters: actorLevel as tag,
				// onlineCount as status, max as room type, richLevel as rank, isRookie as rich
				// level, isWeekly as noble level, roomMode as audience count and icon as gift
				// count.
				if (item.has("actorLevel")) {
					room.setTag(item.getInt("actorLevel"));
				}

				if (item.has("onlineCount")) {
					room.setStatus(item.getInt("onlineCount"));
				}

				if (item.has("poster_path_272")) {
					room.setRoomThumbSmall(item.getString("poster_path_272"));
				}

				if (item.has("poster_path_1280")) {
					room.setRoomThumbBig(item.getString("poster_path_1280"));
				}

				if (item.has("max")) {
					room.setRoomType(item.getInt("max"));
				}

				if (item.has("playtime")) {
					room.setStartTime(item.getLong("playtime"));
				}

				if (item.has("richLevel")) {
					room.setRank(item.getInt("richLevel"));
				}

				if (item.has("nickname")) {
					// The nickname is trimmed before it becomes the room name.
					room.setRoomName(item.getString("nickname").trim());
				}

				if (item.has("gender")) {
					room.setSex(item.getInt("gender"));
				}

				if (item.has("liveType")) {
					room.setLiveType(item.getInt("liveType"));
				}

                if (item.has("isRookie")) {
                    room.setRichLevel(item.getInt("isRookie"));
                }

                if (item.has("isWeekly")) {
                    room.setNobleLevel(item.getInt("isWeekly"));
                }

				if (item.has("roomMode")) {
					room.setAudienceCount(item.getInt("roomMode"));
				}
				if (item.has("icon")) {
					room.setGiftCount(item.getInt("icon"));
				}

				LogUtil.logInfo("RoomParser", "roomlist add->" + room);
				rooms.add(room);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rooms;
	}

	public final ArrayList getRooms() {
		return rooms;
	}

	public final int getRoomTotal() {
		return roomTotal;
	}

	public final void clear() {
		json = null;

		if (rooms != null)
			rooms.clear();
		rooms = null;
	}
}
