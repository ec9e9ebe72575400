package com.galmeto.meshow.room.mode;

import org.json.JSONException;
import org.json.JSONObject;

/** A room news item with an audio (0) or video (1) clip (an audio (0) or video (1) clip:mediaSource.mediaType 0/1); its JSON keeps the media type it was read with. */
public class AudioNewsItem extends BaseMessage {
	private int mediaType;

	public AudioNewsItem(JSONObject news) {
		this(news, 1);
	}

	AudioNewsItem(JSONObject news, int defaultType) {
		super(news);
		mediaType = defaultType;
		JSONObject media = news == null ? null : news.optJSONObject("mediaSource");
		if (media != null && media.has("mediaType"))
			mediaType = media.optInt("mediaType");
	}

	@Override
	public int getMediaType() {
		return mediaType;
	}

	@Override
	public String toJsonString() {
		try {
			JSONObject json = new JSONObject(super.toJsonString());
			if (json.has("mediaSource"))
				json.getJSONObject("mediaSource").put("mediaType", mediaType);
			rawJson = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rawJson;
	}
}
