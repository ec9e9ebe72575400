/*
 * parse validates TagCode and, when it is 0, builds a fresh SearchResult. Its footer holds the
 * TagCode text and its total holds totalPage. Each newsList entry becomes a HotMediaItem, and the
 * entry's nested mediaSource is read into a media type, three image URLs, a media URL and a
 * duration. A response with no TagCode at all counts as success: result gets an empty item list
 * and 0 is returned. A nonzero TagCode leaves result as it was.
 */
package com.galmeto.meshow.parser;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.galmeto.meshow.model.SearchResult;
import com.galmeto.meshow.model.HotMediaItem;

/**
 * Parses a news feed into a SearchResult whose items are HotMediaItem objects. Most news fields
 * are carried in profile setters of other names.
 */
public final class HotMediaListParser extends BaseParser {
	/**
	 * Null until a parse succeeds or a response without TagCode arrives; clear() sets it back to
	 * null.
	 */
	private SearchResult result;
	private final String tagCodeKey = "TagCode";
	private final String totalPageKey = "totalPage";
	private final String newsListKey = "newsList";
	private final String pathPrefixKey = "pathPrefix";
	private final String mediaPathPrefixKey = "mediaPathPrefix";

	private final String userIdKey = "userId";
	private final String nicknameKey = "nickname";
	private final String genderKey = "gender";
	private final String portraitPath128Key = "portrait_path_128";
	private final String actorLevelKey = "actorLevel";
	private final String richLevelKey = "richLevel";
	private final String newsIdKey = "newsId";
	private final String contentKey = "content";
	private final String publishedTimeKey = "publishedTime";
	private final String newsTypeKey = "newsType";
	private final String commentCountKey = "commentCount";
	private final String rewardCountKey = "rewardCount";
	private final String mediaTitleKey = "mediaTitle";
	private final String viewTimesKey = "viewTimes";
	private final String mediaSourceKey = "mediaSource";

	private final String mediaTypeKey = "mediaType";
	private final String imageUrl128Key = "imageUrl_128";
	private final String imageUrl272Key = "imageUrl_272";
	private final String imageUrl1280Key = "imageUrl_1280";
	private final String mediaUrlKey = "mediaUrl";
	private final String mediaDurKey = "mediaDur";

	public HotMediaListParser() {
		super();
	}

	public final SearchResult getResult() {
		return this.result;
	}

	@Override
	public final int parse(String str) {
		int code = -1;
		try {
			json = new JSONObject(str);
			if (json.has(tagCodeKey)) {
				String s = json.getString(tagCodeKey);
				if (s != null) {
					code = Integer.parseInt(s);
				}
				if (code == 0) {
					result = new SearchResult();
					List profile_array = new ArrayList();
					result.setFooter(this.getString(tagCodeKey));
					result.setTotal(this.getInt(totalPageKey));

					// pathPrefix:图片地址前缀 mediaPathPrefix:媒体地址前缀
					String pathPrefix = this.getString(pathPrefixKey);
					String mediaPathPrefix = this.getString(mediaPathPrefixKey);
					// Both prefixes are also kept on the result: the image prefix as nextPage and
					// the media prefix as title.
					result.setNextPage(pathPrefix);
					result.setTitle(mediaPathPrefix);

					if (json.has(newsListKey)) {
						JSONArray array = json.getJSONArray(newsListKey);

						if (array != null) {
							for (int i = 0; i < array.length(); i++) {
								// json is replaced by each news object in turn, and the getters
								// below are called with item keys. After the loop, json holds the
								// last item rather than the whole response.
								json = array.getJSONObject(i);
								HotMediaItem user_profile = new HotMediaItem();
								user_profile.setUserId(this.getLong(userIdKey));
								user_profile
										.setNickname(this.getString(nicknameKey));
								user_profile.setGender(this.getInt(genderKey));
								// Avatars use the image prefix, falling back to the media prefix
								// when the image prefix is empty.
								if (TextUtils.isEmpty(pathPrefix)) {
									user_profile.setAvatarUrl(mediaPathPrefix
											+ this.getString(portraitPath128Key));
								} else {
									user_profile.setAvatarUrl(pathPrefix
											+ this.getString(portraitPath128Key));
								}
								user_profile.setLevel(this.getInt(actorLevelKey));
								user_profile.setFansCount(this.getInt(richLevelKey));
								user_profile.setFollowCount(this.getInt(newsIdKey));
								user_profile.setSignature(this.getString(contentKey));
								user_profile
										.setCreateTime(this.getLong(publishedTimeKey));
								user_profile.setAge(this.getInt(newsTypeKey));
								user_profile.setRank(this.getInt(commentCountKey));
								user_profile.setCoins(this.getInt(rewardCountKey));
								user_profile.setCity(this.getString(mediaTitleKey));
								user_profile.setStatus(this.getInt(viewTimesKey));
								// 多媒体媒体信息
								if (json.has(mediaSourceKey)) {
									// mediaSource is read as a string and parsed again as its own
									// JSON object.
									JSONObject medialsource = new JSONObject(json.getString(mediaSourceKey));
									//媒体类型
									if (medialsource.has(mediaTypeKey)) {
										user_profile.setPoints(medialsource.getInt(mediaTypeKey));
									}
									//图片地址
									if (medialsource.has(imageUrl128Key)) {
										// Image URLs always use pathPrefix, with no fallback to
										// the media prefix.
										user_profile.setSessionKey(pathPrefix + medialsource.getString(imageUrl128Key));
									}
									if (medialsource.has(imageUrl272Key)) {
										user_profile.setToken(pathPrefix + medialsource.getString(imageUrl272Key));
									}
									if (medialsource.has(imageUrl1280Key)) {
										user_profile.setPhone(pathPrefix + medialsource.getString(imageUrl1280Key));
									}
									//媒体地址
									if (medialsource.has(mediaUrlKey)) {
										// The media URL prefers mediaPathPrefix and falls back to
										// pathPrefix when it is empty, the reverse of the avatar
										// rule above.
										if (TextUtils.isEmpty(mediaPathPrefix)) {
											user_profile.setEmail(pathPrefix + medialsource.getString(mediaUrlKey));
										} else {
											user_profile.setEmail(mediaPathPrefix+ medialsource.getString(mediaUrlKey));
										}
									}
									//媒体时长
									if (medialsource.has(mediaDurKey)) {
										user_profile.setLastLoginTime(medialsource.getLong(mediaDurKey));
									}
								}
								profile_array.add(user_profile);
							}
						}
					}
					// A JSONException inside the list skips this line, and the catch below then
					// reports the parse as failed.
					result.setItems(profile_array);
				}
			} else {
				// When TagCode is missing, a result left by an earlier parse is reused, but its
				// items are replaced with an empty list.
				if (result == null) {
					result = new SearchResult();
				}
				result.setItems(new ArrayList());
				code = 0;
			}

		} catch (JSONException e) {
			code = -1;
			e.printStackTrace();
		}
		return code;
	}

	public final void clear() {
		result = null;
	}
}
