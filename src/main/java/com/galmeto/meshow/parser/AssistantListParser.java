/*
 * Turns a JSON response into a list of MediaItem entries, one per element of its managerList
 * array. parse reads TagCode and, only when it is 0, fetches the managerList value as a string and
 * hands it to parseManagerList, which appends to the managerList field. Items pile up across
 * repeated parse calls until clear, which also drops the list itself.
 */
package com.galmeto.meshow.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.galmeto.meshow.model.MediaItem;
import com.galmeto.meshow.util.LogUtil;

public final class AssistantListParser extends BaseParser {
	private final String genderKey = "gender";
	/**
	 * Raw list of MediaItem entries, filled only by parseManagerList.
	 */
	private List managerList;

	public AssistantListParser() {
		managerList = new ArrayList(5);
	}

	@Override
	public int parse(String jsonStr) {
		LogUtil.logInfo("AssistantListParser", (new StringBuilder()).append("jsonStr->").append(jsonStr).toString());
		// Stays -1 when TagCode is absent or any step throws; otherwise it becomes the parsed
		// TagCode.
		int returnTag = -1;
		try {
			json = new JSONObject(jsonStr);
			if (json.has("TagCode")) {
				String strStateCode = json.getString("TagCode");
				if (strStateCode != null)
					returnTag = Integer.parseInt(strStateCode);
				if (returnTag == 0) {
					String myPromoter = getString("managerList");
					if (myPromoter != null)
						parseManagerList(myPromoter);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			returnTag = -1;
		}
		return returnTag;
	}

	private void parseManagerList(String jsonStr) throws JSONException {
		JSONArray array = new JSONArray(jsonStr);
		int arrayLen = array.length();
		for (int i = 0; i < arrayLen; i++) {
			Object obj = array.get(i);
			// Every element must be an object; any other element throws ClassCastException, parse
			// returns -1, and items added before it remain in the list.
			JSONObject jsonObject = (JSONObject) obj;
			MediaItem item = new MediaItem();
			if (jsonObject.has("userId"))
				item.setItemId(jsonObject.getLong("userId"));
			if (jsonObject.has("nickname"))
				item.setItemName(jsonObject.getString("nickname"));
			// Each field is copied only when present, so speechTime lands in width, roomSource in
			// height and gender in quality.
			if (jsonObject.has("speechTime"))
				item.setWidth(jsonObject.getInt("speechTime"));
			if (jsonObject.has("portrait_path_128"))
				item.setItemUrl(jsonObject.getString("portrait_path_128"));
			if (jsonObject.has("roomSource"))
				item.setHeight(jsonObject.getInt("roomSource"));
			if (jsonObject.has("gender"))
				item.setQuality(jsonObject.getInt(genderKey));
			// An item is added even when none of the keys exist, leaving its fields at MediaItem
			// defaults.
			managerList.add(item);
		}

	}

	public void clear() {
		json = null;
		if (managerList != null)
			managerList.clear();
		managerList = null;
	}

	public List getManagerList() {
		// Hands out a copy, so callers can change it without touching the parser's own list.
		return new ArrayList(managerList);
	}

}
