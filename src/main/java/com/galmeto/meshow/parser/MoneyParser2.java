/*
 * Reads TagCode and, on 0, a status integer and a money amount into fields exposed by getters.
 */
package com.galmeto.meshow.parser;

import org.json.JSONException;
import org.json.JSONObject;

public final class MoneyParser2 extends BaseParser {
	private String statusKey;
	private String moneyKey;

	public MoneyParser2() {
		statusKey = "status";
		moneyKey = "money";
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
					status = getInt(statusKey);
					money = getLong(moneyKey);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return returnTag;
	}

	public void clear() {
		json = null;
	}

	public int getStatus() {
		return status;
	}

	public long getMoney() {
		return money;
	}

	/**
	 * Both fields stay 0 until a TagCode 0 response is parsed.
	 */
	private int status;
	private long money;
}
