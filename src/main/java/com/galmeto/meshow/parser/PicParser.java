/*
 * Reads TagCode and, on 0, builds a new Poster from picId, picPath and checkstate in the public
 * picInfo field.
 */
package com.galmeto.meshow.parser;

import org.json.JSONObject;

import com.galmeto.meshow.model.Poster;

public final class PicParser extends BaseParser {

	/**
	 * Null until the first TagCode 0 response; replaced with a new Poster on each success.
	 */
	public Poster picInfo;

	public PicParser() {
		picIdKey = "picId";
		picPathKey = "picPath";
		checkStateKey = "checkstate";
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
					picInfo = new Poster();
					picInfo.setPicId(getInt(picIdKey));
					picInfo.setPicPath(getString(picPathKey));
					picInfo.setCheckState(getInt(checkStateKey));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A failure after the Poster was created returns -1 but leaves a partly filled
			// picInfo.
			returnTag = -1;
		}

		return returnTag;
	}

	private final String picIdKey;
	private final String picPathKey;
	private final String checkStateKey;
}
