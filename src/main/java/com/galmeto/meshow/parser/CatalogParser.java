/*
 * Flattens a catalog response into one list of CommandParams in which each group header is
 * followed by its items. parse checks TagCode, then walks catalogInfo. Each group with a
 * catalogTag adds a header, then every item in its catalogList that has both catalogId and
 * catalogName. The list is created once and only emptied by clear, so repeated parse calls append.
 */
package com.galmeto.meshow.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.meshow.model.CommandParams;

public final class CatalogParser extends BaseParser {
	private String defaultTag;
	private CommandParams catalog;
	private ArrayList catalogs;

	public CatalogParser() {
		catalogs = new ArrayList();
	}

	public final int parse(String jsonStr) {
		int code = -1;

		try {
			json = new JSONObject(jsonStr);

			if (json.has("TagCode")) {
				String tagCode = json.getString("TagCode");
				code = tagCode != null ? Integer.parseInt(tagCode) : -1;
				if (code != 0) {
					return code;
				}

				String catalogStr = getString("catalogInfo");
				if (catalogStr != null) {
					JSONArray catalogInfo = new JSONArray(catalogStr);
					int length = catalogInfo.length();
					for (int m = 0; m < length; m++) {
						JSONObject catalogObj = (JSONObject) catalogInfo.get(m);

						// When several groups carry defaultTag, the last one read wins.
						if (catalogObj.has("defaultTag")) {
							defaultTag = catalogObj.getString("defaultTag");
						}

						if (catalogObj.has("catalogTag")) {
							catalog = new CommandParams();
							catalog.setMessage(catalogObj.getString("catalogTag"));
							// Header codes are 0 minus the group index, so group 0 gets 0 and
							// group 2 gets -2. Item codes come from catalogId instead.
							catalog.setCode(0 - m);
							catalogs.add(catalog);

							if (catalogObj.has("catalogList")) {
								JSONArray catalogArr = new JSONArray(catalogObj.getString("catalogList"));
								for (int k = 0; k < catalogArr.length(); k++) {
									JSONObject obj = (JSONObject) catalogArr.get(k);
									if (obj.has("catalogId") && obj.has("catalogName")) {
										catalog = null;
										catalog = new CommandParams();
										catalog.setCode(obj.getInt("catalogId"));
										catalog.setMessage(obj.getString("catalogName"));
										catalogs.add(catalog);
									}
								}
							}
						}
					}
				}
			}

		} catch (Exception e) {
			// A failure part way through returns -1 but leaves the entries added so far in the
			// list.
			e.printStackTrace();
			code = -1;
		}

		return code;
	}

	public final void clear() {
		catalogs.clear();
		json = null;
	}

	public final ArrayList getCatalogs() {
		return catalogs;
	}

	public final String getDefaultTag() {
		return defaultTag;
	}

}
