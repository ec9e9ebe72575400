/*
 * Parses a pay-order reply. TagCode gives the returned code; on 0 the merchant order fields are
 * stored in a UserProfile2 read through getPayInfo, otherwise an optional maxamount is kept for
 * getMaxAmount. Without TagCode the result is -1, and on a JSON error it is 103.
 */
package com.galmeto.meshow.parser;

import org.json.JSONException;
import org.json.JSONObject;

import com.galmeto.meshow.model.UserProfile2;

public final class PayInfoParser extends BaseParser {

	private UserProfile2 accountInfo;
	private int maxAmount;

	public final int getMaxAmount() {
		return maxAmount;
	}

	@Override
	public final int parse(String dataStr) {
		int rc = -1;
		String ret;
		try {
			// A new profile on each call, so getPayInfo returns an empty profile, not null, after
			// a non-zero code, until clear is called.
			accountInfo = new UserProfile2();

			JSONObject json = new JSONObject(dataStr);
			if (json.has("TagCode")) {
				ret = json.getString("TagCode");
				rc = ret != null ? Integer.parseInt(ret) : -1;
				if (rc == 0) {
					accountInfo.setAvatarUrl(json.getString("merchantName"));
					accountInfo.setCountry(json.getString("merchantId"));
					accountInfo.setGender(json.getString("merchantOrderId"));
					accountInfo.setBirthday(json
							.getString("merchantOrderTime"));
					accountInfo.setSignature(json.getString("merchantOrderAmt"));
					accountInfo.setPhone(json.getString("merchantOrderDesc"));
					accountInfo.setEmail(json.getString("transTimeout"));
					accountInfo.setWebsite(json.getString("callback"));
					accountInfo.setAddress(json.getString("sign"));
					accountInfo
							.setCompany(json.getString("merchantPublicCert"));
				} else {
					if (json.has("maxamount")) {
						// maxAmount is never reset, so a reply without maxamount leaves the
						// previous call's value.
						maxAmount = json.getInt("maxamount");
					}
				}
			}
		} catch (JSONException e) {
			// A missing merchant key on code 0 also ends here, leaving the fields set before it
			// filled.
			rc = 103;
			e.printStackTrace();
		}
		return rc;
	}

	public final void clear() {
		accountInfo = null;
	}

	public final UserProfile2 getPayInfo() {
		return accountInfo;
	}

}
