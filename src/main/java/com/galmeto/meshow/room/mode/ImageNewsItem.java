package com.galmeto.meshow.room.mode;

import org.json.JSONObject;

/** A room news item with pictures (pictures:mediaSource.mediaType 2); its JSON keeps the media type it was read with. */
public class ImageNewsItem extends AudioNewsItem {
	public ImageNewsItem(JSONObject news) {
		super(news, 2);
	}
}
