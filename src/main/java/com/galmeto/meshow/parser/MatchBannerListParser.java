/*
 * Reads a match-list response: when TagCode is 0 it stores matchTotal and turns each matchList
 * element into a MatchItem, putting pathPrefix in front of each banner path. Items collect in one
 * list exposed by getMatches until clear, which also drops that list.
 */
package com.galmeto.meshow.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.meshow.model.MatchItem;

/**
 * Parses a match list into MatchItem entries: matchId into file id, matchStat into width, canEnter
 * into height. Items append across parse calls.
 */
public final class MatchBannerListParser extends BaseParser {
	private final String pathPrefixKey = "pathPrefix";
	private final String matchTotalKey = "matchTotal";
	private final String matchListKey = "matchList";
	private final String matchIdKey = "matchId";
	private final String matchBannerKey = "matchBanner";
	private final String matchStatKey = "matchStat";
	private final String canEnterKey = "canEnter";
	private int total;
	private List matches;

	public MatchBannerListParser() {
		matches = new ArrayList();
	}

	@Override
	public int parse(String jsonStr) {
		int TagCode = -1;
		try {
			json = new JSONObject(jsonStr);
			if (json.has("TagCode")) {
				String errCode = json.getString("TagCode");
				TagCode = errCode != null ? Integer.parseInt(errCode) : -1;
				// pathPrefix and total are read before the list, so they are set even when
				// matchList is absent.
				if (TagCode == 0) {
					String pathPrefix = getString(pathPrefixKey);
					total = getInt(matchTotalKey);
					if (json.has(matchListKey)) {
						// matchList must be a real JSON array here; getJSONArray throws otherwise,
						// and parsing stops.
						JSONArray array = json.getJSONArray(matchListKey);
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = array.getJSONObject(i);
							MatchItem item = new MatchItem();
							if (obj.has(matchBannerKey)) {
								// The path is set only when the element has a banner; for example,
								// prefix "/img/" and banner "a.jpg" give "/img/a.jpg".
								item.setPath(pathPrefix + optString(obj, matchBannerKey));
							}
							item.setFileId(optLong(obj, matchIdKey));
							item.setWidth(optInt(obj, matchStatKey));
							item.setHeight(optInt(obj, canEnterKey));
							matches.add(item);
						}
					}
				}

			}
		} catch (Exception e) {
			// TagCode is not reset here, so an exception after a 0 code still returns 0 along with
			// the items added before it.
			e.printStackTrace();
		}
		return TagCode;
	}

	public int getMatchTotal() {
		return total;
	}

	public List getMatches() {
		return matches;
	}

	public void clear() {
		matches.clear();
		matches = null;
		total = 0;
	}

}
