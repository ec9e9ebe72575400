/*
 * Reads only the "TagCode" result and returns -1 when it is missing or not numeric. parse uses a
 * local object, so the inherited json is never filled and clear only resets a field parse leaves
 * untouched.
 */
package com.galmeto.meshow.parser;

import org.json.JSONObject;

public final class TagCodeParser extends BaseParser {

	@Override
	public final int parse(String dataStr) {
		String ret = null;
		int rc = -1;
		try {
			JSONObject json = new JSONObject(dataStr);
			if (json.has("TagCode")) {
				ret = json.getString("TagCode");
				rc = ret != null ? Integer.parseInt(ret) : -1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rc;
	}

	public final void clear() {
		json = null;
	}

}
