/*
 * Returns only the TagCode of a response: -1 when it is absent, when the JSON is malformed or when
 * the code is not numeric.
 */
package com.galmeto.meshow.parser;

import org.json.JSONObject;

public final class StatusOnlyParser extends BaseParser {

	public StatusOnlyParser() {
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
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnTag;
	}
}
