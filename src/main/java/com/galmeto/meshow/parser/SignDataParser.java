/*
 * Reads signData and maxamount; a non-empty signData turns the result into 0 whatever TagCode
 * said.
 */
package com.galmeto.meshow.parser;

import android.text.TextUtils;

import org.json.JSONObject;

public final class SignDataParser extends BaseParser {
	private String signData;
	private int maxAmount;

	public int getMaxAmount() {
		return maxAmount;
	}

	public String getSignData() {
		return signData;
	}

	@Override
	public int parse(String jsonStr) {
		int errorCode = -1;
		try {
			json = new JSONObject(jsonStr);
			try {
				// A missing or non-numeric TagCode is only logged here, so signData is still read
				// and errorCode stays -1 unless sign data exists.
				errorCode = Integer.parseInt(getString("TagCode"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			signData = getString("signData");
			// any sign data counts as success
			errorCode = !TextUtils.isEmpty(signData) ? 0 : errorCode;
			// Read after the result is decided; if it throws, the outer catch keeps the errorCode
			// already computed.
			maxAmount = getInt("maxamount");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return errorCode;
	}

	public void clear() {
		json = null;
	}

}
