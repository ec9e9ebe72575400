/*
 * Builds a MatchDetail from a detail response: when TagCode is 0 a new object receives the match
 * fields from the top-level JSON, and a non-empty playList becomes ScheduleItem entries passed in
 * through setItems. getMatchDetail returns the last object built, and clear drops it.
 */
package com.galmeto.meshow.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.meshow.model.MatchDetail;
import com.galmeto.meshow.model.ScheduleItem;

/**
 * Parses one match's detail into an MatchDetail, with each play as a ScheduleItem.
 */
public final class MatchDetailParser extends BaseParser {
	private final String matchTitleKey = "matchTitle";
	private final String matchBannerKey = "matchBanner";
	private final String matchDetailKey = "matchDetail";
	private final String playListKey = "playList";
	private final String playIdKey = "playId";
	private final String matchIdKey = "matchId";
	private final String playTitleKey = "playTitle";
	private final String intervalKey = "interval";
	private final String endTimeKey = "endTime";
	private final String playStatKey = "playStat";
	private final String riseCountKey = "riseCount";
	private final String startTimeKey = "startTime";
	private final String deadTimeKey = "deadTime";
	private final String matchStatKey = "matchStat";
	private final String canEnterKey = "canEnter";
	private MatchDetail matchDetail;

	@Override
	public int parse(String jsonStr) {
		int TagCode = -1;
		try {
			json = new JSONObject(jsonStr);
			if (json.has("TagCode")) {
				String errCode = json.getString("TagCode");
				TagCode = errCode != null ? Integer.parseInt(errCode) : -1;
				if (TagCode == 0) {
					// A new object is created only on code 0, so a non-zero parse leaves the
					// previous detail in place, and an exception midway leaves a partly filled new
					// one while 0 is still returned.
					matchDetail = new MatchDetail();
					matchDetail.setTitle(getString(matchTitleKey));
					// Fields are stored under unrelated setter names: banner as content, detail as
					// url, startTime as create time, deadTime as update time and matchStat as
					// position.
					matchDetail.setContent(getString(matchBannerKey));
					matchDetail.setUrl(getString(matchDetailKey));
					matchDetail.setCreateTime(getLong(startTimeKey));
					matchDetail.setUpdateTime(getLong(deadTimeKey));
					matchDetail.setPosition(getInt(matchStatKey));
					// count is set only when canEnter exists; otherwise MatchDetail keeps its own
					// default.
					if (json.has(canEnterKey)) {
						matchDetail.setCount(getInt(canEnterKey));
					}
					if (json.has(playListKey)) {
						JSONArray array = json.getJSONArray(playListKey);
						// An empty playList leaves the items unset rather than passing an empty
						// list.
						if (array.length() > 0) {
							ArrayList list = new ArrayList();
							for (int i = 0; i < array.length(); i++) {
								JSONObject obj = array.getJSONObject(i);
								ScheduleItem scheduleItem = new ScheduleItem();
								// 赛程id
								scheduleItem.setUpdateTime(optLong(obj, playIdKey));
								// 比赛id
								scheduleItem.setCreateTime(optLong(obj, matchIdKey));
								// 赛程名称
								scheduleItem.setTitle(optString(obj, playTitleKey));
								// The interval value is kept in the page-size field.
								scheduleItem.setPageSize(optInt(obj, intervalKey));
								// 截止时间
								scheduleItem.setDeleteTime(optLong(obj, endTimeKey));
								// 赛程状态
								scheduleItem.setPageNo(optInt(obj, playStatKey));
								// 晋级人数
								scheduleItem.setTotal(optInt(obj, riseCountKey));
								list.add(scheduleItem);
							}
							matchDetail.setItems(list);
							list.clear();
						}
					}
				}
			}
		} catch (Exception e) {
			// TagCode keeps the value it was read with, so a failure after code 0 still returns 0.
			e.printStackTrace();
		}
		return TagCode;
	}

	public MatchDetail getMatchDetail() {
		return matchDetail;
	}

	public void clear() {
		matchDetail = null;
	}

}
