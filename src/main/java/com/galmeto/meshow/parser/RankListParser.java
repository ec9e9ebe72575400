/*
 * Reads a ranking response: when TagCode is 0 it stores rankTotal and turns each rankList element
 * into a MatchRankEntry, whose general-purpose setters hold the scores, counts and portrait paths.
 * Entries collect in ranks across parse calls, and clear resets the total and drops the list, so
 * getRanks returns null afterwards.
 */
package com.galmeto.meshow.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.meshow.model.MatchRankEntry;

/**
 * Parses a ranking list into MatchRankEntry entries, reusing its setters for rank fields. Entries
 * append across parse calls.
 */
public final class RankListParser extends BaseParser {
	private String pathPrefixKey = "pathPrefix";
	private String rankTotalKey = "rankTotal";
	private String rankListKey = "rankList";
	private String userIdKey = "userId";
	private String nicknameKey = "nickname";
	private String rankKey = "rank";
	private String giftCountKey = "giftCount";
	private String giftScoreKey = "giftScore";
	private String ticketCountKey = "ticketCount";
	private String ticketScoreKey = "ticketScore";
	private String raterScoreKey = "raterScore";
	private String totalScoreKey = "totalScore";
	private String actorLevelKey = "actorLevel";
	private String portrait128Key = "portrait_path_128";
	private String portrait256Key = "portrait_path_256";
	private String roomModeKey = "roomMode";
	private int rankTotal;
	private ArrayList ranks;

	public RankListParser() {
		ranks = new ArrayList();
	}

	@Override
	public int parse(String jsonStr) {
		int TagCode = -1;
		try {
			json = new JSONObject(jsonStr);
			if (json.has("TagCode")) {
				String errCode = json.getString("TagCode");
				TagCode = errCode != null ? Integer.parseInt(errCode) : -1;
				if (TagCode == 0) {
					// pathPrefix is read once and put in front of each portrait path below.
					String pathPrefix = getString(pathPrefixKey);
					rankTotal = getInt(rankTotalKey);
					if (json.has(rankListKey)) {
						JSONArray array = json.getJSONArray(rankListKey);
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = array.getJSONObject(i);
							// Scores (giftScore, ticketScore, raterScore, totalScore) are read as
							// doubles, and levels and counts as ints.
							MatchRankEntry info = new MatchRankEntry();
							// 等级
							info.setSpeed(optInt(obj, actorLevelKey));
							// 礼物数量
							info.setStatus(optInt(obj, giftCountKey));
							// 礼物总价
							info.setLatitude(optDouble(obj, giftScoreKey));
							// 昵称
							info.setName(optString(obj, nicknameKey));
							// 头像
							if (obj.has(portrait128Key)) {
								// The 128 portrait goes to address and the 256 portrait to remark,
								// each only when present; for example, prefix "/p/" and "u.jpg"
								// give "/p/u.jpg".
								info.setAddress(pathPrefix + optString(obj, portrait128Key));
							}
							if (obj.has(portrait256Key)) {
								info.setRemark(pathPrefix + optString(obj, portrait256Key));
							}

							// rank goes to type, raterScore to altitude, ticketCount to distance
							// and ticketScore to longitude.
							info.setType(optInt(obj, rankKey));
							info.setAltitude(optDouble(obj, raterScoreKey));
							info.setDistance(optInt(obj, ticketCountKey));
							info.setLongitude(optDouble(obj, ticketScoreKey));

							// totalScore is kept in accuracy, userId in room id and roomMode in
							// zone id.
							info.setAccuracy(optDouble(obj, totalScoreKey));
							info.setRoomId(optLong(obj, userIdKey));
							info.setZoneId(optInt(obj, roomModeKey));
							ranks.add(info);
						}
					}
				}
			}
		} catch (Exception e) {
			// A failure returns -1, so 0 never accompanies a partial list.
			e.printStackTrace();
			// Entries appended before the failure stay in ranks.
			TagCode = -1;
		}
		return TagCode;
	}

	public ArrayList getRanks() {
		return ranks;
	}

	public int getRankTotal() {
		return rankTotal;
	}

	public void clear() {
		rankTotal = 0;
		ranks.clear();
		ranks = null;
	}
}
