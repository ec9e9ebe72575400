/*
 * Base for the response parsers: each subclass fills json in parse and reads it through these
 * helpers. The helpers return 0, false or null when a key is missing or has the wrong type,
 * printing the stack trace instead of throwing. The static opt variants do the same on any
 * JSONObject passed in, such as a nested object.
 */
package com.galmeto.meshow.parser;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseParser {

	/**
	 * Starts as an empty object, so getters called before parse return defaults. Several
	 * subclasses' clear set it to null, after which the instance getters throw
	 * NullPointerException.
	 */
	protected JSONObject json = new JSONObject();

	protected BaseParser() {
	}

	/**
	 * Returns the response's result code; subclasses use 0 for success and -1 when the code is
	 * missing or parsing fails.
	 */
	public abstract int parse(String jsonString);

	/**
	 * Only JSONException is caught here, while getString and getBoolean catch any Exception.
	 */
	protected final int getInt(String key) {
		int ret = 0;
		if (json.has(key)) {
			try {
				ret = json.getInt(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	protected final String getString(String key) {
		String ret = null;
		if (json.has(key)) {
			try {
				ret = json.getString(key);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	protected final boolean getBoolean(String key) {
		boolean ret = false;
		if (json.has(key)) {
			try {
				ret = json.getBoolean(key);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	protected final long getLong(String key) {
		long ret = 0;
		if (json.has(key)) {
			try {
				ret = json.getLong(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	protected static int optInt(JSONObject json, String key) {
		int ret = 0;
		if (json.has(key)) {
			try {
				ret = json.getInt(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	protected static boolean optBoolean(JSONObject json, String key) {
		boolean ret = false;
		if (json.has(key)) {
			try {
				ret = json.getBoolean(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	protected static String optString(JSONObject json, String key) {
		String ret = null;
		if (json.has(key)) {
			try {
				ret = json.getString(key);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	protected static long optLong(JSONObject json, String key) {
		long ret = 0;
		if (json.has(key)) {
			try {
				ret = json.getLong(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	protected static double optDouble(JSONObject json, String key) {
		double ret = 0;
		if (json.has(key)) {
			try {
				ret = json.getDouble(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
}
