/*
 * Checks that TagCode is 0, then reads the hotWords string array into a list that keeps growing
 * across parse calls.
 */
package com.galmeto.meshow.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HotWordsParser extends BaseParser {
	private final String hotWordsKey = "hotWords";

	private List hotWords = new ArrayList();

	public final int parse(String jsonStr) {
		int code = -1;

		try {
			json = new JSONObject(jsonStr);

			if (json.has("TagCode")) {
				String tagCode = json.getString("TagCode");
				code = tagCode != null ? Integer.parseInt(tagCode) : -1;
				if (code != 0) {
					return code;
				}

				// getJSONArray throws when hotWords is missing or not an array. The catch below
				// then leaves the list as it is and returns the code already read, 0.
				JSONArray hots = json.getJSONArray(hotWordsKey);
				if (hots != null) {
					for (int i = 0; i < hots.length(); i++) {
						hotWords.add(hots.getString(i));
					}
				}
			}
		} catch (JSONException e) {
			// Only JSONException is caught, so a non-numeric TagCode reaches the caller as
			// NumberFormatException.
			e.printStackTrace();
		}

		return code;
	}

	public final List getHotWords() {
		return hotWords;
	}
}
