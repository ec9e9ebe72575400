/*
 * Reads a tag list response into NamedId objects holding tagId and tagName. tags is rebuilt on
 * each parse whose TagCode is 0 and otherwise keeps its previous value, which is null before the
 * first success.
 */
package com.galmeto.meshow.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.galmeto.meshow.model.NamedId;

public final class TagListParser extends BaseParser {
	private List tags;
	private final String tagListKey = "tagList";
	private final String tagIdKey = "tagId";
	private final String tagNameKey = "tagName";
	
	public TagListParser() {
		super();
	}

	public final List getTags() {
		return this.tags;
	}

	@Override
	public final int parse(String str) {
		int code = -1;
		try {
			json = new JSONObject(str);
			if (json.has("TagCode")) {
				String s = json.getString("TagCode");
				if (s != null) {
					code = Integer.valueOf(s);
				}
				if (code == 0) {
					tags = new ArrayList();
					if (json.has(tagListKey) ) {
						JSONArray array = json.getJSONArray(tagListKey);
						if (array != null) {
							for (int i = 0; i < array.length(); i++) {
								// A JSONException here, such as an item with no tagId, is only
								// printed. parse still returns 0, and tags keeps the items added
								// before the failure.
								json = array.getJSONObject(i);
								NamedId tag = new NamedId();
								tag.setId(json.getInt(tagIdKey));
								tag.setName(json.getString(tagNameKey));
								tags.add(tag);
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return code;
	}
}
