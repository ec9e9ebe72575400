/*
 * Parses a giftStarList array into VideoDetail records, carrying gift-ranking fields in
 * VideoDetail's slots. It reads TagCode first and parses the list only on 0. Only entries that
 * have a userId are kept. Records accumulate across parse calls until clear, which sets the list
 * to null.
 */
package com.galmeto.meshow.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.meshow.model.VideoDetail;
import com.galmeto.meshow.util.LogUtil;

public final class GiftStarParser extends BaseParser {
	private final String logTag;
	private final String giftStarListKey;
	private ArrayList giftStars;

	public GiftStarParser() {
		// The log tag is "GiftParser", not the class name.
		logTag = "GiftParser";
		giftStarListKey = "giftStarList";
		giftStars = new ArrayList();
	}

	public ArrayList getGiftStars() {
		return giftStars;
	}

	@Override
	public int parse(String jsonStr) {
		LogUtil.logInfo(logTag, (new StringBuilder()).append("jsonStr->").append(jsonStr).toString());
		int returnTag = -1;
		try {
			json = new JSONObject(jsonStr);			
			if (json.has("TagCode")) {
				String strStateCode = json.getString("TagCode");
				if (strStateCode != null)
					returnTag = Integer.parseInt(strStateCode);
				if (returnTag == 0) {
					String giftStarListStr = getString("giftStarList");
					if (giftStarListStr != null)
						try {
							JSONArray array = new JSONArray(giftStarListStr);
							int arrayLen = array.length();
							for (int i = 0; i < arrayLen; i++) {
								// A JSON null element has the text "null", so this skips it
								// instead of letting the cast below fail.
								if (array.get(i) != null && !array.get(i).toString().equals("null")){
									Object obj = array.get(i);
									JSONObject jsonObject = (JSONObject) obj;
									VideoDetail videoDetail = new VideoDetail();
									// Elements without userId are dropped entirely.
									if (jsonObject.has("userId")) {
										// Mapping: userId→timestamp, giftId→width,
										// giftName→coverUrl, total→height, giftLevel→bitrate,
										// nickname→title, actorLevel→rotation,
										// androidIcon→location, starGift→minCount, richLevel→fps.
										videoDetail.setTimestamp(jsonObject.getLong("userId"));
										if (jsonObject.has("giftId"))
											videoDetail.setWidth(jsonObject.getInt("giftId"));
										if (jsonObject.has("giftName"))
											videoDetail.setCoverUrl(jsonObject.getString("giftName"));
										if (jsonObject.has("total"))
											videoDetail.setHeight(jsonObject.getInt("total"));
										if (jsonObject.has("giftLevel"))	
										    videoDetail.setBitrate(jsonObject.getInt("giftLevel"));
										if (jsonObject.has("nickname"))
											videoDetail.setTitle(jsonObject.getString("nickname"));
										if (jsonObject.has("actorLevel"))
											videoDetail.setRotation(jsonObject.getInt("actorLevel"));
										if (jsonObject.has("androidIcon"))
											videoDetail.setLocation(jsonObject.getString("androidIcon"));
										if (jsonObject.has("starGift"))
											videoDetail.setMinCount(jsonObject.getInt("starGift"));
										if (jsonObject.has("richLevel"))
											videoDetail.setFps(jsonObject.getInt("richLevel"));
										giftStars.add(videoDetail);
									}							
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
				}
			} else {
				// A missing TagCode gives -1, the same as the initial value.
				returnTag = -1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			returnTag = -1;
		}
		return returnTag;
	}

	public void clear() {
		json = null;
		if (giftStars != null)
			giftStars.clear();
		giftStars = null;
	}
}
