/*
 * Reads the balance from a response that has no "TagCode". It returns 0 when "money" is present
 * and stores the text, e.g. {"money":"1200"} keeps "1200". Otherwise it returns -1 and keeps the
 * previous value.
 */
package com.galmeto.meshow.parser;

import org.json.JSONObject;

public final class MoneyParser extends BaseParser {
	private String money;

	public MoneyParser() {
	}

	public final String getMoney() {
		return money;
	}

	@Override
	public final int parse(String dataStr) {
		int ret = -1;

		try {
			json = new JSONObject(dataStr);
			if (json.has("money")) {
					money = getString("money");
					ret = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ret;
	}

	public final void clear() {
		json = null;
	}

}
