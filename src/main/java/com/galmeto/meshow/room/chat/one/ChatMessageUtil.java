package com.galmeto.meshow.room.chat.one;

import org.json.JSONException;
import org.json.JSONObject;

/** Live type (1 voice, 2 video) to room type (10010312 voice, 10010313 video) and back. */
public final class ChatMessageUtil {
	private ChatMessageUtil() {
	}

	public static int convertLiveType(int liveType) {
		return liveType == 1 ? 10010312 : 10010313;
	}

	public static int toLiveType(int roomType) {
		return roomType == 10010312 ? 1 : 2;
	}

	/** The frame that tells the peer this side switched to roomType. */
	public static JSONObject buildRoomTypeChange(int roomType) {
		JSONObject o = new JSONObject();
		try {
			o.put("MsgTag", 10010359);
			o.put("liveType", toLiveType(roomType));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o;
	}
}
