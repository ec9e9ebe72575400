/*
 * Converts a news feed response into AnimPlayer objects, using that model's generic setters as
 * slots for news fields. Two URL prefixes are read up front: pathPrefix for images and portraits,
 * and mediaPathPrefix for media files, each an empty string when absent. After a zero TagCode,
 * each entry of the required news list becomes one object. Its images come from a nested
 * mediaSource string or, when that is absent, a resourceUrl string. Objects are appended to
 * newsItems across calls, and clear sets the list to null.
 */
package com.galmeto.meshow.parser;

import com.galmeto.meshow.model.AnimPlayer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NewsListParser extends BaseParser {

	private final String pageTotalKey = "pageTotal";
	private final String newsListKey = "newsList";
	private final String userIdKey = "userId";
	private final String nicknameKey = "nickname";
	private final String contentKey = "content";
	private final String newsIdKey = "newsId";
	private final String publishedTimeKey = "publishedTime";
	private final String resourceUrlKey = "resourceUrl";
	private final String commentCountKey = "commentCount";
	private final String isRecNewsKey = "isRecNews";
	private final String path1280Key = "path_1280";
	private final String path128Key = "path_128";
	private final String pathPrefixKey = "pathPrefix";
	private final String mediaPathPrefixKey = "mediaPathPrefix";
	private final String actorLevelKey = "actorLevel";
	private final String richLevelKey = "richLevel";
	private final String genderKey = "gender";
	private final String rewardCountKey = "rewardCount";
	private final String portrait48Key = "portrait_path_48";
	private final String portrait128Key = "portrait_path_128";
	
	private final String newsTypeKey = "newsType";
    private final String mediaSourceKey = "mediaSource";
    private final String mediaTypeKey = "mediaType";
    private final String imageUrl128Key = "imageUrl_128";
    private final String imageUrl272Key = "imageUrl_272";
    private final String imageUrl720Key = "imageUrl_720";
    private final String imageUrl1280Key = "imageUrl_1280";
    private final String mediaUrlKey = "mediaUrl";
    private final String mediaDurKey = "mediaDur";

	private ArrayList newsItems;	// 新闻列表
	/**
	 * Left unchanged when the response lacks pageTotal, so a reused instance keeps the old page
	 * count.
	 */
	public int pageCount; // 页数
	
	public NewsListParser() {
		newsItems = new ArrayList();
	}

    /**
     * 获取动态列表
     */
	@Override
	public final int parse(String strJson) {
		// Stays -1 when the response has no TagCode.
		int code = -1;
		try {
			json = new JSONObject(strJson);
			
			// Read before the TagCode check, so a missing prefix never fails the parse; it just
			// adds nothing to the joined URLs.
			String mediaPath = json.has(mediaPathPrefixKey) ? json.getString(mediaPathPrefixKey) : "";
            String pathPrefix = json.has(pathPrefixKey) ? json.getString(pathPrefixKey) : "";
			
			// 获取TagCode
			if (json.has("TagCode")) {
				// 获取TagCode并尝试转换为Integer
				String tagCodeStr = json.getString("TagCode");
				
				if (tagCodeStr != null) {
					code = Integer.parseInt(tagCodeStr);
				}
				
				if (code != 0) {
					return code;
				}

				if (json.has(pageTotalKey)) {
					pageCount = json.getInt(pageTotalKey);
				}
				
				// The news list is required: if the key is missing, getJSONArray throws and parse
				// returns 103.
				JSONArray newsList = json.getJSONArray(newsListKey);
				JSONObject newsItem;
				AnimPlayer animInfo;
				for (int i = 0; i < newsList.length(); i++) {
					animInfo = new AnimPlayer();
					newsItem = newsList.getJSONObject(i);
					if (newsItem.has(mediaSourceKey)) {
                        // mediaSource holds a JSON object encoded as a string, so it is read as
                        // text and parsed a second time.
                        String mediaSourceStr = newsItem.getString(mediaSourceKey);
                        JSONObject mediaSource = new JSONObject(mediaSourceStr);
                        if (mediaSource.has(imageUrl128Key)) {
                            // The four image sizes map to path (128), tag (272), key (720) and
                            // label (1280), each joined to pathPrefix by plain concatenation.
                            animInfo.setPath(pathPrefix + mediaSource.getString(imageUrl128Key));
                        }
                        if (mediaSource.has(imageUrl272Key)) {
                            animInfo.setTag(pathPrefix + mediaSource.getString(imageUrl272Key));
                        }
                        if (mediaSource.has(imageUrl720Key)) {
                            animInfo.setKey(pathPrefix + mediaSource.getString(imageUrl720Key));
                        }
                        if (mediaSource.has(imageUrl1280Key)) {
                            animInfo.setLabel(pathPrefix + mediaSource.getString(imageUrl1280Key));
                        }
                        if (mediaSource.has(mediaTypeKey)) {
                            // mediaType goes into the level slot. The media URL goes into summary
                            // using the media prefix rather than the image prefix.
                            animInfo.setLevel(mediaSource.getInt(mediaTypeKey));
                        }
                        if (mediaSource.has(mediaUrlKey)) {
                            animInfo.setSummary(mediaPath + mediaSource.getString(mediaUrlKey));
                        }
                        if (mediaSource.has(mediaDurKey)) {
                            animInfo.setDuration(mediaSource.getLong(mediaDurKey));
                        }
                    } else if (newsItem.has(resourceUrlKey)) {
                        // This string is consulted only when mediaSource is absent. It fills just
                        // the 128 and 1280 slots, the same path and label used above.
                        String itemSource = newsItem.getString(resourceUrlKey);
                        JSONObject resourceUrl = new JSONObject(itemSource);
                        if (resourceUrl.has(path128Key)) {
                        	animInfo.setPath(pathPrefix + resourceUrl.getString(path128Key));
                        }
                        if (resourceUrl.has(path1280Key)) {
                            animInfo.setLabel(pathPrefix + resourceUrl.getString(path1280Key));
                        }
                    }
					// Each per-entry field is optional. publishedTime maps to timeMs, content to
					// roomName, newsId to count, nickname to url, userId to roomId, commentCount
					// to height, actorLevel to type, richLevel to bitrate, gender to sampleRate,
					// newsType to quality and rewardCount to channels.
					if (newsItem.has(publishedTimeKey)) {
					    animInfo.setTimeMs(newsItem.getLong(publishedTimeKey));
					}
					if (newsItem.has(contentKey)) {
					    animInfo.setRoomName(newsItem.getString(contentKey));
					}
					if (newsItem.has(newsIdKey)) {
                        animInfo.setCount(newsItem.getInt(newsIdKey));
                    }
                    if (newsItem.has(isRecNewsKey)) {
                        // An entry counts as visible only when isRecNews equals exactly 1; any
                        // other number sets it false.
                        animInfo.setVisible(newsItem.getInt(isRecNewsKey) == 1);
                    }
                    if (newsItem.has(nicknameKey)) {            
                        animInfo.setUrl(newsItem.getString(nicknameKey));
                    }
                    if (newsItem.has(portrait48Key)) {
                    	animInfo.setAlbum(pathPrefix + newsItem.getString(portrait48Key));
                    }
                    // Both portrait keys write album, so when both exist the 128 path, set second,
                    // wins.
                    if (newsItem.has(portrait128Key)) {
                        animInfo.setAlbum(pathPrefix + newsItem.getString(portrait128Key));
                    }
                    if (newsItem.has(userIdKey)) {
                        animInfo.setRoomId(newsItem.getLong(userIdKey));
                    }
                    if (newsItem.has(commentCountKey)) {
                        animInfo.setHeight(newsItem.getInt(commentCountKey));
                    }
                    if (newsItem.has(actorLevelKey)) {
                        animInfo.setType(newsItem.getInt(actorLevelKey));
                    }
                    if (newsItem.has(richLevelKey)) {
                        animInfo.setBitrate(newsItem.getInt(richLevelKey));
                    }
                    // A JSON null reads back from getString as the text null. The check skips it,
                    // because getInt on that value would throw and fail the whole parse.
                    if (newsItem.has(genderKey) && !newsItem.getString(genderKey).equals("null")) {
                        animInfo.setSampleRate(newsItem.getInt(genderKey));
                    }
                    if (newsItem.has(newsTypeKey) && !newsItem.getString(newsTypeKey).equals("null")) {
                        animInfo.setQuality(newsItem.getInt(newsTypeKey));
                    }
                    if (newsItem.has(rewardCountKey)) {
                        animInfo.setChannels(newsItem.getInt(rewardCountKey));
                    }
					// If an exception occurs midway, the entries already added stay in newsItems
					// while parse returns 103.
					newsItems.add(animInfo);
				}
			}
		} catch (Exception e) {
			code = 103;
			e.printStackTrace();
		} 
		return code;
	}
	
	/**
	 * 清除数据
	 */
	public final void clear() {
		// getNewsItems returns null after this.
		newsItems.clear();
		newsItems = null;
	}

	public final ArrayList getNewsItems() {
		return newsItems;
	}

	
}
