/*
 * Reads TagCode and, on 0, the isEnter integer into a field that keeps its value until reset.
 */
package com.galmeto.meshow.parser;

import org.json.JSONObject;

public final class EnterStatusParser extends BaseParser {
	private final String isEnterKey;
	private int isEnter;
	
	public EnterStatusParser() {
        isEnterKey = "isEnter";
        isEnter = 0;
	}

	@Override
	public final int parse(String jsonStr) {
		int returnTag = -1;
		try {
			json = new JSONObject(jsonStr);
			if (json.has("TagCode")) {
				String strStateCode = json.getString("TagCode");
				if (strStateCode != null) {
					returnTag = Integer.parseInt(strStateCode);
				}
				if (returnTag == 0) {
					// Throws if isEnter is missing; returnTag has already been set to 0 and the
					// catch does not reset it, so 0 is returned.
					isEnter = json.getInt(isEnterKey);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnTag;
	}

	public final int getIsEnter() {
		return isEnter;
	}
	
	/**
	 * Restores the initial value of 0 without touching json.
	 */
	public final void reset() {
		isEnter = 0;
	}

}
