/*
 * Reads TagCode and, on 0, an upload token and an upload key into fields exposed by getters.
 */
package com.galmeto.meshow.parser;

import org.json.JSONObject;

public final class UploadTokenParser extends BaseParser {
	private String upToken;
	private String uploadKey;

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
					upToken = getString("upToken");
					uploadKey = getString("key");
				}
			}
		} catch (Exception e) {
			// returnTag is not reset, so a failure after TagCode 0 was read returns 0 with one or
			// both fields left at their old values.
			e.printStackTrace();
		}

		return returnTag;
	}

	public String getUpToken() {
		return upToken;
	}

	public String getUploadKey() {
		return uploadKey;
	}

	
}
