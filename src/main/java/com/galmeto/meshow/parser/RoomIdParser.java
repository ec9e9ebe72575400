/*
 * Returns the TagCode of a response and reads a roomId whenever one is present, whatever the code.
 */
package com.galmeto.meshow.parser;

import org.json.JSONObject;

public final class RoomIdParser extends BaseParser {
	public RoomIdParser() {
		roomIdKey = "roomId";
	}

	@Override
	public final int parse(String jsonStr) {
		int returnTag = -1;
		try {
			// The local variable hides the inherited json field, so that field keeps its earlier
			// value.
			JSONObject json = new JSONObject(jsonStr);
			if (json.has("TagCode")) {
				String strStateCode = json.getString("TagCode");
				if (strStateCode != null)
					returnTag = Integer.parseInt(strStateCode);
			} else {
				returnTag = -1;
			}

			// Read even when TagCode is nonzero or absent.
			if (json.has(roomIdKey))
				roomId = json.getLong(roomIdKey);
		} catch (Exception e) {
			// The result is whatever TagCode gave before the failure, or -1 if it failed first.
			e.printStackTrace();
		}
		return returnTag;
	}

	public final long getRoomId() {
		return roomId;
	}

	public final void clear() {
		json = null;
	}

	private long roomId;
	String roomIdKey;
}
