/*
 * Reads a call-application status response and, when TagCode is 0, builds a fresh
 * CallApplicantMessage from its top-level fields for getApplyInfo to return.
 */
package com.galmeto.meshow.parser;

import org.json.JSONObject;

import com.galmeto.meshow.call.model.CallApplicantMessage;
import com.galmeto.meshow.util.LogUtil;

/**
 * ApplyStatusParser
 */
public class ApplyStatusParser extends BaseParser {

	private final String tag = ApplyStatusParser.class.getSimpleName();
	private CallApplicantMessage applyInfo;

	public ApplyStatusParser() {
		super();
	}

	@Override
	public final int parse(final String jsonStr) {
		// Logs the whole raw response before parsing it.
		LogUtil.logInfo(tag, "jsonStr->" + jsonStr);
		String tagCode = null;
		int code = -1;
		try {
			json = new JSONObject(jsonStr);
			tagCode = json.has("TagCode") ? json.getString("TagCode") : "-1";
			code = tagCode != null ? Integer.parseInt(tagCode) : -1;
			if (code == 0) {
				// A new object is made on each successful call; on a nonzero code the previous
				// applyInfo is kept, and an exception part way through leaves a partly filled
				// object while -1 is returned.
				applyInfo = new CallApplicantMessage();
				applyInfo.setApplyId(getLong("applyId")); 	// Apply id
				applyInfo.setActorId(getLong("actorId")); 	// Actor id
				applyInfo.setAction(getString("action")); // Action
				applyInfo.setNickname(getString("nickname")); // Nickname
				applyInfo.setPortrait(getString("portrait")); // Portrait path

				applyInfo.setApplyState(getInt("applyState"));

				// User id
				applyInfo.setUserId(getInt("userId"));

				applyInfo.setStatus(getInt("applyTime")); // Apply time
			}

		} catch (Exception e) {
			e.printStackTrace();
			code = -1;
		}
		return code;
	}

	public final void clear() {
		applyInfo = null;
	}

	public final CallApplicantMessage getApplyInfo() {
		return applyInfo;
	}

}
