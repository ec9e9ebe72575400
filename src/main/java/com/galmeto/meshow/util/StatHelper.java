/*
 * Static wrappers over the StatService singleton. reportSession sets session fields and
 * reportEvent passes events straight through. The other report methods pack their arguments into a
 * JSON object, adding the detailed network type where a Context is given, and log its string with
 * logEventWithData. If building the object throws JSONException, the exception is printed and that
 * event is not logged. The numeric codes are mutable public statics; the named codes are final and
 * equal to their own names.
 */
package com.galmeto.meshow.util;

import android.content.Context;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.UserManager;
import com.galmeto.statistics.StatService;

import org.json.JSONException;
import org.json.JSONObject;

public final class StatHelper {
	
	/**
	 * Sets the user id, an active flag from MeshowUtil.getOrientationFlag and a session id from
	 * the current timestamp string on the shared StatService.
	 */
	public static void reportSession(long userId) {
		StatService.getInstance().setUserId(userId);
		StatService.getInstance().setIsActive(MeshowUtil.getOrientationFlag());
		StatService.getInstance().setSessionId(MeshowUtil.getTimestampString());
	}
	
	/**
	 * Logs the code and tag with no extra data.
	 */
	public static void reportEvent(String eventCode, String tag) {
		StatService.getInstance().logEvent(eventCode, tag);
	}
	
	/**
	 * Logs, under code 9 and tag 2322, errorcode, the current user id, AppPaths.lastErrorTime
	 * under the key roomid, reason, and tag when positive.
	 */
	public static void reportError(int errorCode, int tag, String reason) {
		JSONObject data = new JSONObject();
		try {
			data.put("errorcode", errorCode);
			data.put("userid", UserManager.getInstance().getUserId());
			data.put("roomid", AppPaths.lastErrorTime);
			// Zero or negative tags are left out: reportError(5, 0, "x") sends no tag key at all.
			if (tag > 0) {
				data.put("tag", tag);
			}
			// org.json removes a key when put is given null, so a null reason yields an object
			// without reason.
			data.put("reason", reason);
			
			// STAT_CODE_9 is not final, so a reassignment anywhere changes the code this uses.
			StatService.getInstance().logEventWithData(STAT_CODE_9, "2322", data.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Records startId, roomId and the network type that MeshowUtil.getDetailedNetworkType reports
	 * for the context, under the caller's code and tag.
	 */
	public static void reportStart(Context context, String eventCode, String tag, int startId, long roomId) {
		JSONObject data = new JSONObject();
		try {
			data.put("startId", startId);
			data.put("roomId", roomId);
			data.put("NetworkId", MeshowUtil.getDetailedNetworkType(context));
			
			StatService.getInstance().logEventWithData(eventCode, tag, data.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same layout as reportStart without startId.
	 */
	public static void reportRoomEvent(Context context, String eventCode, String tag, long roomId) {
		JSONObject data = new JSONObject();
		try {
			data.put("roomId", roomId);
			data.put("NetworkId", MeshowUtil.getDetailedNetworkType(context));
			
			StatService.getInstance().logEventWithData(eventCode, tag, data.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Like reportRoomEvent, but the data names a new id and the basic user id instead of a room.
	 */
	public static void reportUser(Context context, String eventCode, String tag, int newId, long basicUserId) {
		JSONObject data = new JSONObject();
		try {
			data.put("newId", newId);
			data.put("userId", basicUserId);
			data.put("NetworkId", MeshowUtil.getDetailedNetworkType(context));
			
			StatService.getInstance().logEventWithData(eventCode, tag, data.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Public and non-final, so any class can reassign them; each holds the digits in its own name.
	 */
	public static String STAT_CODE_2100 = "2100", STAT_CODE_0 = "0", STAT_CODE_1 = "1", STAT_CODE_2 = "2",
		STAT_CODE_3 = "3", STAT_CODE_4 = "4", STAT_CODE_5 = "5", STAT_CODE_6 = "6",
		STAT_CODE_7 = "7", STAT_CODE_8 = "8", STAT_CODE_9 = "9", STAT_CODE_10 = "10",
		STAT_CODE_11 = "11", STAT_CODE_12 = "12", STAT_CODE_13 = "13", STAT_CODE_14 = "14",
		STAT_CODE_15 = "15", STAT_CODE_16 = "16", STAT_CODE_17 = "17", STAT_CODE_18 = "18",
		STAT_CODE_19 = "19", STAT_CODE_20 = "20", STAT_CODE_21 = "21", STAT_CODE_22 = "22",
		STAT_CODE_23 = "23", STAT_CODE_24 = "24", STAT_CODE_25 = "25", STAT_CODE_26 = "26",
		STAT_CODE_27 = "27", STAT_CODE_28 = "28", STAT_CODE_29 = "29", STAT_CODE_30 = "30",
		STAT_CODE_31 = "31", STAT_CODE_32 = "32", STAT_CODE_33 = "33", STAT_CODE_34 = "34",
		STAT_CODE_35 = "35", STAT_CODE_36 = "36", STAT_CODE_37 = "37", STAT_CODE_38 = "38",
		
		STAT_CODE_2200 = "2200", STAT_CODE_2201 = "2201", STAT_CODE_2202 = "2202",
		STAT_CODE_2203 = "2203", STAT_CODE_2204 = "2204", STAT_CODE_2205 = "2205",
		STAT_CODE_2206 = "2206", STAT_CODE_2207 = "2207", STAT_CODE_2208 = "2208",
		STAT_CODE_2209 = "2209", STAT_CODE_2210 = "2210", STAT_CODE_2211 = "2211",
		STAT_CODE_2212 = "2212", STAT_CODE_2213 = "2213", STAT_CODE_2214 = "2214",
		STAT_CODE_2215 = "2215", STAT_CODE_2216 = "2216", STAT_CODE_2217 = "2217",
		STAT_CODE_2218 = "2218", STAT_CODE_2219 = "2219", STAT_CODE_2220 = "2220",
		STAT_CODE_2221 = "2221", STAT_CODE_2222 = "2222", STAT_CODE_2223 = "2223",
		STAT_CODE_2224 = "2224", STAT_CODE_2225 = "2225", STAT_CODE_2226 = "2226",
		STAT_CODE_2227 = "2227", STAT_CODE_2228 = "2228", STAT_CODE_2229 = "2229",
		STAT_CODE_2230 = "2230", STAT_CODE_2231 = "2231", STAT_CODE_2232 = "2232",
		STAT_CODE_2233 = "2233", STAT_CODE_2234 = "2234", STAT_CODE_2235 = "2235",
		STAT_CODE_2236 = "2236", STAT_CODE_2237 = "2237", STAT_CODE_2238 = "2238",
		STAT_CODE_2239 = "2239", STAT_CODE_2240 = "2240", STAT_CODE_2241 = "2241",
		STAT_CODE_2242 = "2242", STAT_CODE_2243 = "2243", STAT_CODE_2244 = "2244",
		STAT_CODE_2245 = "2245", STAT_CODE_2246 = "2246", STAT_CODE_2247 = "2247",
		STAT_CODE_2248 = "2248", STAT_CODE_2249 = "2249", STAT_CODE_2250 = "2250",
		STAT_CODE_2251 = "2251", STAT_CODE_2252 = "2252", STAT_CODE_2253 = "2253",
		STAT_CODE_2254 = "2254", STAT_CODE_2255 = "2255", STAT_CODE_2256 = "2256",
		STAT_CODE_2257 = "2257", STAT_CODE_2258 = "2258", STAT_CODE_2259 = "2259",
		STAT_CODE_2260 = "2260", STAT_CODE_2261 = "2261", STAT_CODE_2262 = "2262",
		STAT_CODE_2263 = "2263", STAT_CODE_2264 = "2264", STAT_CODE_2265 = "2265",
		STAT_CODE_2266 = "2266", STAT_CODE_2267 = "2267", STAT_CODE_2268 = "2268",
		STAT_CODE_67 = "67",
		
		STAT_CODE_1100 = "1100",
		STAT_CODE_3000 = "3000", STAT_CODE_3001 = "3001",
		
		STAT_CODE_4000 = "4000", STAT_CODE_4001 = "4001",
		STAT_CODE_4002 = "4002";

	/** The named pages, categories and events; each value is its own name. */
	public static final String CATEGORY_APP = "CATEGORY_APP",
		CATEGORY_LAUNCH = "CATEGORY_LAUNCH",
		CATEGORY_MATCH = "CATEGORY_MATCH",
		CATEGORY_ROOM = "CATEGORY_ROOM",
		EVENT_APP_BACKGROUND = "EVENT_APP_BACKGROUND",
		EVENT_CANCEL_CLEAR = "EVENT_CANCEL_CLEAR",
		EVENT_CLEAR_VIEWED = "EVENT_CLEAR_VIEWED",
		EVENT_CLICK_PICTURE = "EVENT_CLICK_PICTURE",
		EVENT_ENTER_ROOM = "EVENT_ENTER_ROOM",
		EVENT_LAUNCH = "EVENT_LAUNCH",
		EVENT_PAGE_SHOW = "EVENT_PAGE_SHOW",
		EVENT_SEND_CHAT = "EVENT_SEND_CHAT",
		EVENT_SHOW_NAME_CARD = "EVENT_SHOW_NAME_CARD",
		EVENT_SUBSCRIBE = "EVENT_SUBSCRIBE",
		FORESHOW_CATEGORY = "FORESHOW_CATEGORY",
		FORESHOW_PAGE = "FORESHOW_PAGE",
		PAGE_FORESHOW = "PAGE_FORESHOW",
		PAGE_HOT_MEDIA = "PAGE_HOT_MEDIA",
		PAGE_MATCH_LIST = "PAGE_MATCH_LIST",
		PAGE_ROOM = "PAGE_ROOM",
		PAGE_STAR_LEVEL = "PAGE_STAR_LEVEL",
		PAGE_VIEWED_ROOMS = "PAGE_VIEWED_ROOMS",
		STAR_LEVEL_ENTER_ROOM = "STAR_LEVEL_ENTER_ROOM",
		STAR_LEVEL_PAGE = "STAR_LEVEL_PAGE",
		STAR_LEVEL_TAB_CG = "STAR_LEVEL_TAB_CG",
		STAR_LEVEL_TAB_HG = "STAR_LEVEL_TAB_HG",
		STAR_LEVEL_TAB_HX = "STAR_LEVEL_TAB_HX",
		STAR_LEVEL_TAB_JZ = "STAR_LEVEL_TAB_JZ",
		STAT_CODE_ME_TAB = "STAT_CODE_ME_TAB",
		STAT_EVENT_SETTING_RESUME = "STAT_EVENT_SETTING_RESUME",
		STAT_PAGE_RESET_PASSWORD = "STAT_PAGE_RESET_PASSWORD",
		STAT_PAGE_SETTING = "STAT_PAGE_SETTING";

	/** The name the room's back press uses for reportError. */
	public static void onEventWithMessage(int code, int tag, String message) {
		// Delegates unchanged, so the positive-tag rule and JSON layout of reportError apply.
		reportError(code, tag, message);
	}

	/** The name the room screens use for reportEvent. */
	public static void onEvent(String page, String event) {
		// Arguments map in order: page becomes the event code and event becomes the tag.
		reportEvent(page, event);
	}
}
