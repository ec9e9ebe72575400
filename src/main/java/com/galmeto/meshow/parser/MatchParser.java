/*
 * Reads TagCode and, on 0, a match id and a pop-icon string into fields exposed by getters.
 */
package com.galmeto.meshow.parser;

import org.json.JSONObject;

public final class MatchParser extends BaseParser {

	/**
	 * Fields hold 0 and null until a TagCode 0 response has been parsed.
	 */
	public MatchParser() {
		matchIdKey = "matchId";
		popIconKey = "popIcon";
		matchId = 0L;
		popIcon = null;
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
					matchId = getLong(matchIdKey);
					popIcon = getString(popIconKey);
				}
			}
		} catch (Exception e) {
			// returnTag is not reset here, so a failure after TagCode 0 was read still returns 0,
			// possibly with only matchId updated.
			e.printStackTrace();
		}

		return returnTag;
	}
	public long getMatchId() {
		return matchId;
	}

	public String getPopIcon() {
		return popIcon;
	}

	private final String matchIdKey;
	private final String popIconKey;
	private long matchId;
	private String popIcon;
}
