/*
 * Joins the first candidate word of each entry in a recognizer result's "ws" array into one
 * string; e.g. two entries whose "w" values are "hello" and " world" give "hello world". A parse
 * error stops the loop and returns only the words appended before it.
 */
package com.galmeto.speech.audio;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 语音结果转化器
 *
 */
public final class IatResultParser {

	/**
	 * 解析语音识别结果
	 */
	public static String parseResult(String json) { // {{{
		StringBuffer ret = new StringBuffer();
		try {
			JSONTokener tokener = new JSONTokener(json);
			JSONObject joResult = new JSONObject(tokener);
			JSONArray words = joResult.getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				// 转写结果词，默认使用第一个结果
				JSONArray items = words.getJSONObject(i).getJSONArray("cw");
				JSONObject obj = items.getJSONObject(0);
				ret.append(obj.getString("w"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret.toString();
	}// }}}
	
}
