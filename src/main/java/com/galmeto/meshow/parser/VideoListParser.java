/*
 * Builds a list of VideoUploadTask objects from the videoList array of a TagCode 0 response. Each
 * media and image path is prefixed with the response's pathPrefix. A fresh list replaces the old
 * one on each successful code, and newsCount keeps the reported total.
 */
package com.galmeto.meshow.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.meshow.model.VideoUploadTask;

public final class VideoListParser extends BaseParser {
	private String mediaUrlKey;
	private String imageUrl272Key;
	private String imageUrl1280Key;
	private String newsIdKey;
	private String titleKey;
	private String publishedTimeKey;
	private String viewTimesKey;
	private String stateKey = "state";
	private ArrayList newsList;
	private String totalCountKey;
	private String pathPrefixKey;
	private String videoListKey;
	private int newsCount;

	public VideoListParser() {
		mediaUrlKey = "mediaUrl";
		imageUrl272Key = "imageUrl_272";
		imageUrl1280Key = "imageUrl_1280";
		newsIdKey = "newsId";
		titleKey = "title";
		publishedTimeKey = "publishedTime";
		viewTimesKey = "viewTimes";
		pathPrefixKey = "pathPrefix";
		stateKey = "state";
		totalCountKey = "totalCount";
		videoListKey = "videoList";
	}

	@Override
	public int parse(String jsonStr) {
		int returnTag = -1;
		try {
			json = new JSONObject(jsonStr);
			if (json.has("TagCode")) {
				String strStateCode = json.getString("TagCode");
				if (strStateCode != null)
					returnTag = Integer.parseInt(strStateCode);
				if (returnTag == 0) {
					// A new list on every TagCode 0 response; with any other code the previous
					// list stays.
					newsList = new ArrayList();
					String pathPrefix = getString(pathPrefixKey);
					// totalCount gates the array: 0 or less leaves the list empty even if
					// videoList has elements, and newsCount keeps the reported total, not the
					// array length.
					newsCount = getInt(totalCountKey);
					if (newsCount > 0) {
						// Throws when totalCount is positive but videoList is missing, giving -1.
						JSONArray array = json.getJSONArray(videoListKey);
						int arrayLen = array.length();
						for (int i = 0; i < arrayLen; i++) {
							VideoUploadTask videoDetail = new VideoUploadTask();
							JSONObject vedioObj = array.getJSONObject(i);
							// Plain concatenation: prefix "p/" and mediaUrl "v.mp4" give
							// "p/v.mp4".
							videoDetail.setVideoUrl((new StringBuilder()).append(pathPrefix)
									.append(optString(vedioObj, mediaUrlKey)).toString());
							videoDetail.setImgUrl((new StringBuilder()).append(pathPrefix)
									.append(optString(vedioObj, imageUrl272Key)).toString());
							videoDetail.setImgUrl1280((new StringBuilder()).append(pathPrefix)
									.append(optString(vedioObj, imageUrl1280Key)).toString());
							videoDetail.setNewId(optLong(vedioObj, newsIdKey));
							videoDetail.setTitle(optString(vedioObj, titleKey));
							videoDetail.setTime(optLong(vedioObj, publishedTimeKey));
							videoDetail.setCount(optLong(vedioObj, viewTimesKey));
							videoDetail.setStage(optInt(vedioObj, stateKey));
							// Every listed item gets status 3.
							videoDetail.setStatus(3);
							newsList.add(videoDetail);
						}

					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			returnTag = -1;
		}
		return returnTag;
	}

	public ArrayList getNewsList() {
		return newsList;
	}

	public int getNewsCount() {
		return newsCount;
	}
}
