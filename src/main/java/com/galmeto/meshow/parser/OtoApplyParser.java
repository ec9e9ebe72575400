/*
 * Reads applyId and actorId from a one-to-one apply response when its TagCode is 0.
 */
package com.galmeto.meshow.parser;

import org.json.JSONObject;

import com.galmeto.meshow.util.LogUtil;

/**
 * parse json for oto apply
 * 
 */
public final class OtoApplyParser extends BaseParser {
	private final String tag = "OTORoomListParser";
	private final String applyIdKey = "applyId";
	private final String actorIdKey = "actorId";
	private int applyId;
	private int actorId;

	public OtoApplyParser() {
		super();
	}

	public final int getApplyId() {
		return applyId;
	}

	public final int getActorId() {
		return actorId;
	}

	@Override
	public final int parse(final String jsonStr) {
		LogUtil.logInfo(tag, "jsonStr->" + jsonStr);
		String tagCode = null;
		int code = -1;
		try {
			json = new JSONObject(jsonStr);
			tagCode = json.has("TagCode") ? json.getString("TagCode") : "-1";
			code = tagCode != null ? Integer.parseInt(tagCode) : -1;
			if (code == 0) {
				// Both keys are required on success: a missing or non-integer value throws and the
				// outer catch returns -1, though applyId may already hold the new value if only
				// actorId fails.
				applyId = json.getInt(applyIdKey);
				actorId = json.getInt(actorIdKey);
			}

		} catch (Exception e) {
			e.printStackTrace();
			code = -1;
		}
		return code;
	}

	public final void clear() {
		json = null;
		// actorId is left as is, so getActorId still returns the last parsed value.
		applyId = 0;
	}
}
