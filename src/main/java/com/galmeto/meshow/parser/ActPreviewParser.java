/*
 * Turns an activity-preview response into ActPreviewItem objects and appends them to a list kept
 * by the parser. parse reads TagCode first and only on 0 walks the actList array, prefixing each
 * banner with pathPrefix and picking one anchor id from actRoom. getPreviewList then exposes the
 * accumulated items until clear() drops them.
 */
package com.galmeto.meshow.parser;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.meshow.model.ActPreviewItem;
import com.galmeto.meshow.util.LogUtil;

/**
 * Parse actlist from json string
 *
 */
public class ActPreviewParser extends BaseParser {
	private final String tag = ActPreviewParser.class.getSimpleName();
	/**
	 * Items from each successful parse are appended, never replaced, so two calls without clear()
	 * yield both batches.
	 */
	private ArrayList previewList;

	public ActPreviewParser() {
		super();
		previewList = new ArrayList();
	}

	@Override
	public final int parse(final String s) {
		String tagCode = null;
		int code = -1;
		try {
			json = new JSONObject(s);
			tagCode = json.has("TagCode") ? json.getString("TagCode") : "-1";
			// A missing TagCode becomes "-1", and a non-numeric one makes parseInt throw, which
			// the outer catch turns into -1. Any nonzero code is returned as is with the list
			// untouched, e.g. TagCode "3" returns 3.
			code = tagCode != null ? Integer.parseInt(tagCode) : -1;

			if (code == 0) {
				// Empty by default, so banners are used unchanged when the response has no
				// pathPrefix.
				String pathPrefix = "";
				if (json.has("pathPrefix")){
					pathPrefix = json.getString("pathPrefix");
				}

				String ticketsJsonStr = getString("actList");
				if (!TextUtils.isEmpty(ticketsJsonStr)) {
					// A failure inside the array, such as an element that is not an object, stops
					// the loop here; items added before it stay in the list and parse still
					// returns 0.
					try {
						JSONArray ticketsJa = new JSONArray(ticketsJsonStr);
						int length = ticketsJa.length();
						for (int i = 0; i < length; i++) {
							JSONObject jobj = (JSONObject)ticketsJa.get(i);
							if (jobj != null) {
								ActPreviewItem previewItem = new ActPreviewItem();

								// 活动Id
								previewItem.setUserId(optLong(jobj, "actId"));
								// 活动标题
								previewItem.setNickname(optString(jobj, "actTitle"));
								// 活动banner
								String banner = optString(jobj, "actBanner");
								if (!TextUtils.isEmpty(banner)) {
									// Only non-empty banners are prefixed and stored, e.g. prefix
									// "img/" and banner "a.jpg" give "img/a.jpg"; an empty banner
									// leaves the avatar URL unset.
									previewItem.setAvatarUrl(pathPrefix + banner);
								}
								// 活动链接
								previewItem.setCoverUrl(optString(jobj, "actUrl"));
								// 开始时间
								previewItem.setStartTime(optLong(jobj, "startTime"));
								// 结束时间
								previewItem.setEndTime(optLong(jobj, "endTime"));
								// 状态
								previewItem.setLevel(optInt(jobj, "actStatus"));
								// 是否订阅
								previewItem.setFollowing(optBoolean(jobj, "isSub"));
								// 房间模式
								previewItem.setCount(optInt(jobj, "roomMode"));

								// Random anchor id
								String anchorIdStr = optString(jobj, "actRoom");
								if (!TextUtils.isEmpty(anchorIdStr)) {
									// Splits on commas and the whitespace around them: "12, x ,7"
									// gives three entries, and starting at the second, "x" fails
									// to parse and "7" is taken. If no entry yields a nonzero id,
									// 0 is stored.
									String[] anchorIds = anchorIdStr.split("\\s*,\\s*");

									long anchorId = 0;
									// Starts at a random entry and tries each entry once, in turn,
									// until one parses to a nonzero id.
									Random random = new Random();
									int start = random.nextInt(anchorIds.length);
									for (int k = 0; k < anchorIds.length && anchorId == 0; k++) {
										int index = (start + k) % anchorIds.length;
										try {
											anchorId = Long.parseLong(anchorIds[index].trim());
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
									previewItem.setAnchorId(anchorId);
								}

								previewList.add(previewItem);
							}
						}
					} catch (Exception e) {
						LogUtil.logError(tag, "get ActPreviewList failed");
						e.printStackTrace();
					}
				} else {
					LogUtil.logError(tag, "ActPreviewList null");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = -1;
		}
		return code;
	}

	public final void clear() {
		if (previewList != null) {
			previewList.clear();
		}
		// After clear(), getPreviewList returns null.
		previewList = null;
		json = null;
	}

	/**
	 * 获取活动列表
	 *
	 * @return the previewList
	 */
	public final ArrayList getPreviewList() {
		return previewList;
	}
}
