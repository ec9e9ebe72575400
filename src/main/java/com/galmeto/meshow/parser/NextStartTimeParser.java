/*
 * Reads TagCode and, on 0, a next start time, a delay time and an isDelay flag into fields exposed
 * by getters.
 */
package com.galmeto.meshow.parser;

import org.json.JSONObject;

import com.galmeto.meshow.util.LogUtil;

public class NextStartTimeParser extends BaseParser {

	private final String nextStartTimeKey = "nextstarttime";
	private final String delayTimeKey = "delayTime";
	private final String isDelayKey = "isDelay";
	private long nextStartTime;
	private long delayTime;
	private boolean isDelay;
	private String logTag = NextStartTimeParser.class.getName();

	@Override
	public int parse(String jsonStr) {
		LogUtil.logInfo(logTag, "jsonStr->" + jsonStr);
		int returnTag = -1;
		try {
			json = new JSONObject(jsonStr);
			// A missing TagCode returns -1 at once, before any field is touched.
			if (!json.has("TagCode"))
				return returnTag;
			String strStateCode = json.getString("TagCode");
			if (strStateCode != null)
				returnTag = Integer.parseInt(strStateCode);
			if (returnTag == 0) {
				nextStartTime = getLong(nextStartTimeKey);
				delayTime = getLong(delayTimeKey);
				isDelay = getBoolean(isDelayKey);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, even after a TagCode of 0 was read, yields -1, though fields read
			// before the failure keep their new values.
			returnTag = -1;
		}
		return returnTag;
	}

	public long getNextStartTime() {
		return nextStartTime;

	}

	public long getDelayTime() {
		return delayTime;
	}

	public boolean isDelay() {
		return isDelay;
	}

	/**
	 * Clears only the two times; isDelay keeps its last parsed value.
	 */
	public void reset() {
		nextStartTime = 0;
		delayTime = 0;
	}
}
