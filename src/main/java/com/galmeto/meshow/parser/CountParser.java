/*
 * Reads a bare count from JSON; success is marked by the presence of a count key, not by TagCode.
 */
package com.galmeto.meshow.parser;

import org.json.JSONObject;

/**
 * parse json for count
 * 
 */
public final class CountParser extends BaseParser {
	private String count;

	public CountParser() {
		super();
	}

	/**
	 * @return the count
	 */
	public final String getCount() {
		return count;
	}

	@Override
	public final int parse(final String jsonStr) {
		int code = -1;
		try {
			json = new JSONObject(jsonStr);
			if (json.has("count")) {
				count = getString("count");
				// Without a count key, -1 is returned and any earlier count is kept.
				code = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;
	}
}
