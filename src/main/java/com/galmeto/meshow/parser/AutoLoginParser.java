/*
 * Handles an auto-login reply that wraps a "loginResult" string. A nonzero "TagCode" is returned
 * at once; otherwise canInvite is read and the inner string goes through AccountLoginParser. On
 * success it stores the account, login type -3, the token, and credentials encoded from the "udpd"
 * block in UserManager.
 */
package com.galmeto.meshow.parser;

import android.text.TextUtils;

import org.json.JSONObject;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;

public class AutoLoginParser extends BaseParser {

	private static final String TAG = AutoLoginParser.class.getSimpleName();
	
	private boolean canInvite = false;

	public static void init() {
	}

	

	public final boolean isCanInvite() {
		return canInvite;
	}

	@Override
	public final int parse(final String jsonString) {

		int rc = -1;
		try {
			json = new JSONObject(jsonString);
			// Without a "TagCode" the steps below still run and may update UserManager, yet -1 is
			// returned.
			if (json.has("TagCode")) {
				String ret = json.getString("TagCode");
				rc = ret != null ? Integer.parseInt(ret) : -1;
				if (rc != 0) {
					return rc;
				}
			}
			// canInvite is true only when the value is exactly 1; a missing key gives 0 and so
			// false.
			canInvite = getInt("canInvite") == 1;

			String loginResult =  getString("loginResult");
			if (loginResult == null) {
				LogUtil.logError(TAG, "no loginInfo ");
				return rc;
			}

			AccountLoginParser parser = new AccountLoginParser();
			if (parser.parse(loginResult) == 0) {
				UserManager.getInstance().setAccount(parser.getAccount());
				UserManager.getInstance().setLoginType(-3);
				String userIdStr = null;
				String pass = null;
				String udpdStr = this.getString("udpd");
				if (!TextUtils.isEmpty(udpdStr)) {
					// A missing or unreadable "udpd" leaves both values null, and they are passed
					// to encodeCredentials as such.
					try {
						JSONObject credentialJson = MeshowUtil.parseCredentialJson(udpdStr);
						userIdStr = String.valueOf(credentialJson.getInt("userId"));
						pass = credentialJson.getString("password");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				String up = MeshowUtil.encodeCredentials(userIdStr, pass);
				UserManager.getInstance().setCredentials(up);
				UserManager.getInstance().setToken(parser.getToken());
			}
			parser.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rc;
	}

}
