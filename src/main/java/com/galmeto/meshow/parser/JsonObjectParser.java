/*
 * Wraps the input as a JSONObject for getJson(); parse returns 0 even on malformed text, leaving
 * whatever object was held before, or null after clear().
 */
package com.galmeto.meshow.parser;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonObjectParser extends BaseParser {

	private JSONObject jsonObject;
	
	@Override
	public final int parse(String jsonStr) {
		try {
			jsonObject = new JSONObject(jsonStr);
		} catch (JSONException je) {
			je.printStackTrace();
		}
		
		return 0;
	}
	
	public void clear() {
		jsonObject = null;
	}
	
	public JSONObject getJson() {
		return jsonObject;
	}
}
