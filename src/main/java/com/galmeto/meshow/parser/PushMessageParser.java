/*
 * Copies the fields of a push-message JSON object into one RoomDetail that the parser keeps and
 * returns from getMessage. parse does not set the inherited json field and always returns 0, even
 * when the input is not valid JSON.
 */
package com.galmeto.meshow.parser;

import org.json.JSONObject;

import com.galmeto.meshow.model.RoomDetail;

// parse json for push message
public final class PushMessageParser extends BaseParser {

	/**
	 * Created once and refilled on each parse, so a key absent from a later push leaves the value
	 * from an earlier one.
	 */
	private RoomDetail message;
	public PushMessageParser(){
		super();
		message = new RoomDetail();
	}



	@Override
	public final int parse(final String jsonStr) {
		try {
			JSONObject object = new JSONObject(jsonStr);

			// Every key is optional; if a present value has the wrong type, the fields set before
			// it keep their new values and the rest are skipped.
			if(object.has("type"))
				message.setRoomName(object.getString("type"));
			if(object.has("goto"))
				message.setCoverUrl(object.getString("goto"));
			if(object.has("id"))
				message.setStartTime(object.getLong("id"));
			if(object.has("msg"))
				message.setHostName(object.getString("msg"));
			if(object.has("versioncode"))
				message.setCategory(object.getInt("versioncode"));
			if(object.has("feature"))
				message.setTag(object.getString("feature"));
			if(object.has("url"))
				message.setNotice(object.getString("url"));
			if(object.has("title"))
				message.setLocation(object.getString("title"));
			if(object.has("description"))
				message.setSummary(object.getString("description"));
			if(object.has("fromId"))
				message.setEndTime(object.getLong("fromId"));
			if(object.has("fromNick"))
				message.setPassword(object.getString("fromNick"));
			if(object.has("to"))
				message.setDuration(object.getLong("to"));
			if(object.has("mode"))
				message.setCapacity(object.getInt("mode"));
			if(object.has("content"))
				message.setLogoUrl(object.getString("content"));
			if(object.has("from"))
				message.setLikeCount(object.getLong("from"));
			if(object.has("roomId"))
				message.setViewCount(object.getLong("roomId"));
			if(object.has("roomName"))
				message.setPushUrl(object.getString("roomName"));
			if(object.has("stamp"))
				message.setOnlineTime(object.getLong("stamp"));
			if(object.has("senderName"))
				message.setShareUrl(object.getString("senderName"));
			if(object.has("json"))
				message.setExtraInfo(object.getString("json"));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public final RoomDetail getMessage() {
		return message;
	}

}
