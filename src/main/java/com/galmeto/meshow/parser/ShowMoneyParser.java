/*
 * Reads TagCode; a code of 0 brings a showmoney value, and any other code brings a maxamount limit
 * instead.
 */
package com.galmeto.meshow.parser;

import org.json.JSONObject;

public final class ShowMoneyParser extends BaseParser {

	public ShowMoneyParser() {
		// empty
	}

	public final int getMaxAmount() {
		return maxAmount;
	}

	@Override
	public final int parse(String jsonStr) {
		int returnTag = -1;
		try {
			json = new JSONObject(jsonStr);
			if (json.has("TagCode")) {
				String strStateCode = json.getString("TagCode");
				if (strStateCode != null)
					returnTag = Integer.parseInt(strStateCode);
				if (returnTag == 0) {
					showMoney = getLong("showmoney");
				} else {
					// For example, a TagCode of 5 fills maxAmount and leaves showMoney at its
					// previous value.
					maxAmount = getInt("maxamount");
				}
			}
		} catch (Exception e) {
			// returnTag is not reset, so a failing field read still returns the parsed code.
			e.printStackTrace();
		}
		return returnTag;
	}

	public final void clear() {
		json = null;
	}

	public final long getShowMoney() {
		return showMoney;
	}

	private int maxAmount;
	private long showMoney;
}
