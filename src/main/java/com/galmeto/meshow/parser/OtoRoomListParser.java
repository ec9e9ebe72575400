/*
 * Parses a one-to-one room list response into RoomSummary objects. parse checks TagCode, hands the
 * OTOList array string to parseRooms, appends the result to rooms and then reads roomTotal. rooms
 * grows across calls until clear(), and parse recreates the list if clear() has set it to null.
 */
package com.galmeto.meshow.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.galmeto.meshow.model.RoomSummary;
import com.galmeto.meshow.util.LogUtil;

/**
 * parse json for oto room list
 * 
 */
public final class OtoRoomListParser extends BaseParser {
	private final String tag = "OTORoomListParser";
	private int roomTotal;

	private final String listKey = "OTOList";
	private final String roomTotalKey = "roomTotal";
	private final String actorIdKey = "actorId";
	private final String nicknameKey = "nickname";
	private final String genderKey = "gender";
	private final String portrait48Key = "portrait_path_48";
	private final String portrait128Key = "portrait_path_128";
	private final String portrait256Key = "portrait_path_256";
	private final String priceKey = "price";
	private final String cityKey = "city";
	private final String iconKey = "icon";
	private final String stateKey = "state";
	private final String scoreKey = "score";
	private final String introduceKey = "introduce";
	/**
	 * Holds RoomSummary items from every successful parse in arrival order.
	 */
	private ArrayList rooms;

	public OtoRoomListParser() {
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
		int code = -1;
		try {
			json = new JSONObject(jsonStr);
			tagCode = json.has("TagCode") ? json.getString("TagCode") : "-1";
			code = tagCode != null ? Integer.parseInt(tagCode) : -1;
			if (code == 0) {
				// from roomListKey get roomInfo jsonStr
				String getRooms = getString(listKey);
				// When getString yields null, no rooms are added but roomTotal is still read.
				if (getRooms != null) {
					// room info json string
					if (rooms == null) {
						// clear() leaves rooms null, so it is rebuilt here before adding.
						rooms = new ArrayList();
					}
					rooms.addAll(parseRooms(getRooms));
				}
				// Read after the rooms are added, so a failure here returns -1 even though the new
				// rooms stay in the list.
				roomTotal = getInt(roomTotalKey);
			}

		} catch (Exception e) {
			e.printStackTrace();
			code = -1;
		}
		return code;
	}

	/**
	 * Builds a new list and does not throw: a string that is not a JSON array gives an empty list,
	 * and a failure at one element keeps the rooms parsed before it.
	 */
	private static ArrayList parseRooms(String rooms) {
		ArrayList alRooms = new ArrayList();
		try {
			final JSONArray jRooms = new JSONArray(rooms);
			int length = jRooms.length();
			for (int i = 0; i < length; i++) {
				// A JSONException, such as a non-numeric actorId, skips just this element; a
				// non-object element throws ClassCastException instead, which the outer catch
				// takes, ending the loop.
				try {
					JSONObject jRoom = (JSONObject) jRooms.get(i);
					RoomSummary room = new RoomSummary();
					// Fields go into reused RoomSummary slots: actorId as roomId, gender as type,
					// price as score, city as level, icon as count, score as flag and introduce as
					// remark.
					if (jRoom.has("actorId")) {
						if (jRoom.get("actorId") != null) {
							room.setRoomId(jRoom.getLong("actorId"));
						}
					}
					if (jRoom.has("nickname")) {
						// Nickname and the portrait paths are trimmed; introduce is stored
						// untrimmed.
						room.setName(jRoom.getString("nickname").trim());
					}
					if (jRoom.has("gender")) {
						if (jRoom.get("gender") != null) {
							room.setType(jRoom.getInt("gender"));
						}
					}
					// The 256, 128 and 48 portraits go to linkUrl, imageUrl and extraUrl
					// respectively.
					if (jRoom.has("portrait_path_256")) {
						room.setLinkUrl(jRoom.getString("portrait_path_256").trim());
					}
					if (jRoom.has("portrait_path_128")) {
						room.setImageUrl(jRoom.getString("portrait_path_128").trim());
					}
					if (jRoom.has("portrait_path_48")) {
						room.setExtraUrl(jRoom.getString("portrait_path_48").trim());
					}
					if (jRoom.has("price")) {
						if (jRoom.get("price") != null) {
							room.setScore(jRoom.getDouble("price"));
						}
					}
					if (jRoom.has("city")) {
						if (jRoom.get("city") != null) {
							room.setLevel(jRoom.getInt("city"));
						}
					}
					if (jRoom.has("icon")) {
						if (jRoom.get("icon") != null) {
							room.setCount(jRoom.getInt("icon"));
						}
					}
					if (jRoom.has("state")) {
						if (jRoom.get("state") != null) {
							room.setState(jRoom.getInt("state"));
						}
					}
					if (jRoom.has("score")) {
						if (jRoom.get("score") != null) {
							room.setFlag(jRoom.getInt("score"));
						}
					}
					if (jRoom.has("introduce")) {
						if (jRoom.get("introduce") != null) {
							room.setRemark(jRoom.getString("introduce"));
						}
					}
					LogUtil.logInfo("OTORoomListParser", "otolist add->" + room.toString());
					alRooms.add(room);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return alRooms;
	}

	public final void clear() {
		json = null;
		if (rooms != null) {
			rooms.clear();
		}
		rooms = null;
		roomTotal = 0;
	}
}
