/*
 * Builds one AnimPlayer from a single news response and reuses its setters for news fields: the
 * author's user data, the text and time, counters, media URLs and a list of rewarders as
 * UserProfile objects. parse checks TagCode, creates a fresh AnimPlayer and copies the top-level
 * values. It then puts pathPrefix or mediaPathPrefix in front of the relative paths from
 * mediaSource and newsRewardList. Each call replaces the object returned by getNews, and clear
 * sets it to null.
 */
package com.galmeto.meshow.parser;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.galmeto.meshow.model.AnimPlayer;
import com.galmeto.meshow.model.UserProfile;

public final class NewsParser extends BaseParser {
	private final String userIdKey = "userId";
	private final String nicknameKey = "nickname";
	private final String genderKey = "gender";
	private final String actorLevelKey = "actorLevel";
	private final String richLevelKey = "richLevel";
	private final String newsIdKey = "newsId";
	private final String contentKey = "content";
	private final String publishedTimeKey = "publishedTime";
	private final String newsTypeKey = "newsType";
	private final String commentCountKey = "commentCount";
	private final String rewardCountKey = "rewardCount";
	private final String totalRewardersKey = "totalRewarders";
	private final String newsRewardListKey = "newsRewardList";
	private final String portraitPath48Key = "portrait_path_48";
	private final String pathPrefixKey = "pathPrefix";
	private final String mediaPathPrefixKey = "mediaPathPrefix";
	private final String mediaSourceKey = "mediaSource";
	private final String mediaTypeKey = "mediaType";
	private final String imageUrl128Key = "imageUrl_128";
	private final String imageUrl272Key = "imageUrl_272";
	private final String imageUrl720Key = "imageUrl_720";
	private final String imageUrl1280Key = "imageUrl_1280";
	private final String mediaUrlKey = "mediaUrl";
	private final String mediaDurKey = "mediaDur";

	/**
	 * Replaced on every parse that gets past TagCode, never merged with earlier results.
	 */
	private AnimPlayer news;

	public final AnimPlayer getNews() {
		return news;
	}

	public final int parse(String jsonStr) {
		int code = -1;

		try {
			json = new JSONObject(jsonStr);
			if (json.has("TagCode")) {
				String tagCode = json.getString("TagCode");
				code = tagCode != null ? Integer.parseInt(tagCode) : -1;
				if (code != 0) {
					return code;
				}

				news = new AnimPlayer();
				// Top-level keys are read without has checks. The setter for each key is fixed as
				// written, e.g. nickname goes to setUrl and content to setRoomName.
				news.setRoomId(getLong(userIdKey));
				news.setUrl(getString(nicknameKey));
				news.setCount(getInt(genderKey));
				news.setType(getInt(actorLevelKey));
				news.setBitrate(getInt(richLevelKey));
				news.setNewsId(getInt(newsIdKey));
				news.setRoomName(getString(contentKey));
				news.setTimeMs(getLong(publishedTimeKey));
				news.setQuality(getInt(newsTypeKey));
				news.setHeight(getInt(commentCountKey));
				news.setChannels(getInt(rewardCountKey));
				news.setPosition(getInt(totalRewardersKey));

				// Both prefixes are read before mediaSource and newsRewardList because every
				// image, media and portrait path below is built by putting one of them in front.
				String pathPrefix = getString(pathPrefixKey);
				String mediaPathPrefix = getString(mediaPathPrefixKey);

				if (json.has(mediaSourceKey)) {
					// The value is read as a string and parsed again, which accepts it both as a
					// nested object and as JSON text.
					JSONObject mediaSource = new JSONObject(json.getString(mediaSourceKey));
					if (mediaSource.has(mediaTypeKey)) {
						news.setLevel(mediaSource.getInt(mediaTypeKey));
					}

					if (mediaSource.has(imageUrl128Key)) {
						// The four image sizes go to setPath, setTag, setKey and setLabel, in
						// order from 128 to 1280.
						news.setPath(pathPrefix + mediaSource.getString(imageUrl128Key));
					}

					if (mediaSource.has(imageUrl272Key)) {
						news.setTag(pathPrefix + mediaSource.getString(imageUrl272Key));
					}

					if (mediaSource.has(imageUrl720Key)) {
						news.setKey(pathPrefix + mediaSource.getString(imageUrl720Key));
					}

					if (mediaSource.has(imageUrl1280Key)) {
						news.setLabel(pathPrefix + mediaSource.getString(imageUrl1280Key));
					}

					if (mediaSource.has(mediaUrlKey)) {
						// mediaPathPrefix is used when it is non-empty. When it is null or empty
						// the media URL falls back to pathPrefix, so with mediaPathPrefix "" and
						// pathPrefix "p/", a mediaUrl of "a.mp4" gives "p/a.mp4".
						if (TextUtils.isEmpty(mediaPathPrefix)) {
							news.setSummary(pathPrefix + mediaSource.getString(mediaUrlKey));
						} else {
							news.setSummary(mediaPathPrefix + mediaSource.getString(mediaUrlKey));
						}
					}

					if (mediaSource.has(mediaDurKey)) {
						news.setDuration(mediaSource.getLong(mediaDurKey));
					}
				}

				if (json.has(newsRewardListKey)) {
					ArrayList newsRewardList = new ArrayList();
					JSONArray array = new JSONArray(json.getString(newsRewardListKey));
					int length = array.length();
					for (int i = 0; i < length; i++) {
						JSONObject valueObject = (JSONObject) array.get(i);
						// Each rewarder keeps its portrait URL in the nickname field and its
						// reward count in the level field.
						UserProfile rewarder = new UserProfile();

						if (valueObject.has(userIdKey)) {
							rewarder.setUserId(valueObject.getLong(userIdKey));
						}

						if (valueObject.has(portraitPath48Key)) {
							rewarder.setNickname(pathPrefix + valueObject.getString(portraitPath48Key));
						}

						if (valueObject.has(rewardCountKey)) {
							rewarder.setLevel(valueObject.getInt(rewardCountKey));
						}

						newsRewardList.add(rewarder);
					}

					news.setItems(newsRewardList);
				}
			}
			// Also reached when TagCode is absent, so such a response returns 0 without building a
			// new AnimPlayer.
			code = 0;
		} catch (JSONException e) {
			// On a JSON error code stays as read, 0 after a zero TagCode, and news may be only
			// partly filled. NumberFormatException is not caught here.
			e.printStackTrace();
		}

		return code;
	}

	public final void clear() {
		news = null;
	}

}
