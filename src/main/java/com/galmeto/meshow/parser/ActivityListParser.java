/*
 * Turns an activity-list response into MessageDraft objects held in a list that grows with each
 * parse call. parse reads TagCode first and returns any nonzero value at once. On zero it reads
 * the activityList text as a JSON array and adds one MessageDraft per entry, and the caller then
 * reads the list through getActivities. clear empties the list and sets it to null, so afterwards
 * getActivities returns null.
 */
package com.galmeto.meshow.parser;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.meshow.model.MessageDraft;
import com.galmeto.meshow.util.LogUtil;

/**
 * 活动列表
 */
public class ActivityListParser extends BaseParser {

	private final String tag = ActivityListParser.class.getSimpleName();

	/**
	 * Not reset by parse, so repeated calls append to earlier results.
	 */
	private List activities = new ArrayList();

	/**
	 * 获取活动列表
	 */
	public final List getActivities() {
		return activities;
	}

	@Override
	public final int parse(String jsonStr) {
		int code = -1;

		try {
			json = new JSONObject(jsonStr);

			if (json.has("TagCode")) {
				String tagCode = json.getString("TagCode");
				// A non-numeric TagCode throws NumberFormatException, which the outer catch turns
				// into a return of -1.
				code = tagCode != null ? Integer.parseInt(tagCode) : -1;
				if (code != 0)
					return code;

				String tasks = getString("activityList");
				MessageDraft message = null;
				if (!TextUtils.isEmpty(tasks)) {
					// Errors here are caught locally, so entries added before a bad one stay in
					// the list and parse still returns 0.
					try {
						JSONArray taskList = new JSONArray(tasks);
						int len = taskList.length();

						for (int i = 0; i < len; i++) {
							JSONObject taskObj = (JSONObject) taskList.get(i);
							message = new MessageDraft();

							// Each field is optional, and each server key maps to the setter
							// written here, e.g. activityTitle goes to setExtra and imgURL to
							// setTarget.
							if (taskObj.has("activityId")) {
								message.setMessageType(taskObj.getInt("activityId"));
							}

							if (taskObj.has("topURL")) {
								message.setText(taskObj.getString("topURL"));
							}

							if (taskObj.has("activityURL")) {
								message.setImageUrl(taskObj.getString("activityURL"));
							}

							if (taskObj.has("activityTitle")) {
								message.setExtra(taskObj.getString("activityTitle"));
							}

							if (taskObj.has("imgURL")) {
								message.setTarget(taskObj.getString("imgURL"));
							}
							activities.add(message);
						}
					} catch (Exception e) {
						LogUtil.logError(tag, "get activityList failed");
						e.printStackTrace();
					}
				} else {
					LogUtil.logError(tag, "TaskList null");
				}
				if (activities != null) {
					LogUtil.logVerbose(tag, "get activityList size=>" + activities.size());
				} else {
					LogUtil.logError(tag, "activityList is null");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = -1;
		}

		return code;
	}

	public final void clear() {
		if (activities != null) {
			activities.clear();
		}
		activities = null;
		json = null;
	}
}
