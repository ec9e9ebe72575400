/*
 * Reads a room's gift-ranking list into VideoDetail objects, one per non-null entry of
 * userGiftRankingList. parse checks TagCode, parses the list text as a JSON array and maps each
 * entry's keys onto VideoDetail setters, e.g. userId to setTimestamp and ranking to setCount. The
 * rankings list grows across calls until clear empties it and sets it to null.
 */
package com.galmeto.meshow.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.meshow.model.VideoDetail;
import com.galmeto.meshow.util.LogUtil;

public final class RoomStarParser extends BaseParser {
	private final String tag = "RoomStarParser";
	private final String userGiftRankingListKey = "userGiftRankingList";

	private ArrayList rankings = new ArrayList();

	public final ArrayList getRankings() {
		return rankings;
	}

	public final int parse(String jsonStr) {
		int code = -1;
		LogUtil.logInfo(tag, "jsonStr->" + jsonStr);

		try {
			json = new JSONObject(jsonStr);
			if (json.has("TagCode")) {
				String tagCode = json.getString("TagCode");
				code = tagCode != null ? Integer.parseInt(tagCode) : -1;
				if (code != 0) {
					return code;
				}

				String userGiftRankingList = getString(userGiftRankingListKey);
				if (userGiftRankingList != null) {
					// This inner catch keeps rankings added before a bad entry and leaves code at
					// 0. Errors before this point return -1.
					try {
						JSONArray array = new JSONArray(userGiftRankingList);
						int length = array.length();
						for (int i = 0; i < length; i++) {
							// Skips JSON null entries, whose toString is "null", so the cast below
							// only meets real values. A string entry of "null" is skipped too.
							if (array.get(i) != null && !array.get(i).toString().equals("null")) {
								JSONObject roomObject = (JSONObject) array.get(i);
								VideoDetail starUser = new VideoDetail();

								// Every key is optional, so a missing one leaves that VideoDetail
								// field at its default.
								if (roomObject.has("userId")) {
									starUser.setTimestamp(roomObject.getLong("userId"));
								}

								if (roomObject.has("giftId")) {
									starUser.setWidth(roomObject.getInt("giftId"));
								}

								if (roomObject.has("giftName")) {
									starUser.setCoverUrl(roomObject.getString("giftName"));
								}

								if (roomObject.has("giftLevel")) {
									starUser.setBitrate(roomObject.getInt("giftLevel"));
								}

								if (roomObject.has("total")) {
									starUser.setHeight(roomObject.getInt("total"));
								}

								if (roomObject.has("ranking")) {
									starUser.setCount(roomObject.getInt("ranking"));
								}

								if (roomObject.has("needMore")) {
									starUser.setMaxCount(roomObject.getInt("needMore"));
								}

								if (roomObject.has("androidIcon")) {
									starUser.setLocation(roomObject.getString("androidIcon"));
								}

								rankings.add(starUser);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = -1;
		}

		return code;
	}

	public final void clear() {
		json = null;
		if (rankings != null) {
			rankings.clear();
		}
		rankings = null;
	}
}
