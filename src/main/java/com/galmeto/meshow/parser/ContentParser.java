/*
 * Pulls a content string and an optional integer ratio out of a response with no TagCode check;
 * success means only that content is non-empty.
 */
package com.galmeto.meshow.parser;

import android.text.TextUtils;

import org.json.JSONObject;

public final class ContentParser extends BaseParser {

	private String content;
	/**
	 * Defaults to 1 and keeps the previous value when a response has no ratio key.
	 */
	private int ratio = 1;

	public String getContent() {
		return content;
	}

	public int getRatio() {
		return ratio;
	}

	public ContentParser() {
		// empty
	}

	@Override
	public final int parse(String jsonStr) {
		int returnTag = -1;
		try {
			json = new JSONObject(jsonStr);
			content = getString("content");
			if(!TextUtils.isEmpty(content)){
				if(json.has("ratio")){
					ratio = getInt("ratio");
				}
				returnTag = 0;
			}
		} catch (Exception e) {
			// Any failure leaves the result at -1, although content may already hold the new
			// value.
			e.printStackTrace();
		}
		return returnTag;
	}

	public final void clear() {
		json = null;
	}
}
