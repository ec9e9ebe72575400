/*
 * Reads TagCode and, on 0, fills a map from account type to account name using the boundAccounts
 * array. Type -4 entries take phoneNum; every other type takes nickname when present, else null.
 * Entries accumulate across parse calls until clear, and getBoundAccounts returns the live map,
 * not a copy.
 */
package com.galmeto.meshow.parser;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.meshow.util.LogUtil;

public class BoundAccountParser extends BaseParser {
	/**
	 * Keyed by type, so a second entry with the same type overwrites the first.
	 */
	private HashMap<Integer, String> boundAccounts;
	private final String logTag = BoundAccountParser.class.getSimpleName();

	public BoundAccountParser() {
		boundAccounts = new HashMap<>();
	}

	public HashMap<Integer, String> getBoundAccounts() {
		return boundAccounts;
	}

	@Override
	public int parse(String jsonStr) {
		int returnTag = -1;
		try {
			json = new JSONObject(jsonStr);
			if (!json.has("TagCode")) {
				return returnTag;
			}
			String strStateCode = json.getString("TagCode");
			if (strStateCode != null) {
				returnTag = Integer.parseInt(strStateCode);
			}
			if (returnTag == 0) {
				// get account num list success
				String strAccountList = getString("boundAccounts");
				// A null or empty list skips array parsing but still returns the TagCode of 0.
				if (!TextUtils.isEmpty(strAccountList)) {
					// Inner try: a bad element stops the loop, keeps entries already put and
					// leaves the return value at 0.
					try {
						JSONArray array = new JSONArray(strAccountList);
						int arrayLen = array.length();
						for (int i = 0; i < arrayLen; i++) {
							Object obj = array.get(i);
							JSONObject jsonObject = (JSONObject) obj;
							// Elements without a type are stored under key 0.
							int type = 0;
							if (jsonObject.has("type")) {
								type = jsonObject.getInt("type");
							}
							String account = null;
							// -4: phone number
							if (type == -4) {
								// getString throws if phoneNum is missing, which the inner catch
								// absorbs.
								account = jsonObject.getString("phoneNum");
							} else {
								if (jsonObject.has("nickname")) {
									account = jsonObject.getString("nickname");
								}
							}
							boundAccounts.put(type, account);

						}
					} catch (Exception e) {
						LogUtil.logError(logTag, "get accountList failed");
						e.printStackTrace();
					}
				} else {
					LogUtil.logError(logTag, "accountList null");
				}
				if (boundAccounts != null) {
					LogUtil.logVerbose(logTag, (new StringBuilder()).append("get account size=>")
							.append(boundAccounts.size()).toString());
				} else {
					LogUtil.logError(logTag, "something is wrong and accountList null");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Malformed JSON or a non-numeric TagCode yields -1.
			returnTag = -1;
		}
		return returnTag;
	}

	public void clear() {
		boundAccounts.clear();
		json = null;
	}
}
