/*
 * Reads a user profile response into fields, with defaults of 500 for price and 0 for state, and
 * turns the comma-separated priceList into a sorted list. Values only change when TagCode is 0 and
 * the key is present, so fields keep earlier or default values otherwise.
 */
package com.galmeto.meshow.parser;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import com.galmeto.xmpp.parser.NumberParser;

/**
 * parse json for user info
 * 
 */
public final class UserInfoParser extends BaseParser {
	private int gender;
	private int city;
	private int icon;
	private String nickname;
	private String portrait256;
	private String portrait128;
	private String portraitOri;
	private String introduce;
	private int score;
	private long actorId;
	// 默认价格
	private int price = 500;
	private List priceList;
	// 默认状态
	private int state = 0;

	public UserInfoParser() {
		super();
		priceList = new ArrayList();
	}

	@Override
	public final int parse(final String s) {
		String tagCode;
		int code = -1;

		try {
			json = new JSONObject(s);
			// Unlike the other parsers here, TagCode is required: without it getString throws and
			// -1 is returned.
			tagCode = json.getString("TagCode");
			code = tagCode != null ? Integer.parseInt(tagCode) : -1;
			if (code == 0) {
				if (json.has("price")) {
					// A present value that is not an int throws, leaving the fields read before it
					// updated and returning -1.
					price = json.getInt("price");
				}
				if (json.has("state")) {
					state = json.getInt("state");
				}
				if (json.has("actorId")) {
					actorId = json.getLong("actorId");
				}
				if (json.has("gender")) {
					gender = json.getInt("gender");
				}
				if (json.has("city")) {
					city = json.getInt("city");
				}
				if (json.has("icon")) {
					icon = json.getInt("icon");
				}
				if (json.has("score")) {
					score = json.getInt("score");
				}
				if (json.has("nickname")) {
					nickname = json.getString("nickname");
				}
				if (json.has("portrait_path_256")) {
					portrait256 = json.getString("portrait_path_256");
				}
				if (json.has("portrait_path_128")) {
					portrait128 = json.getString("portrait_path_128");
				}
				if (json.has("portrait_path_ori")) {
					portraitOri = json.getString("portrait_path_ori");
				}
				if (json.has("introduce")) {
					introduce = json.getString("introduce");
				}
				if (json.has("priceList")) {
					String prices = json.getString("priceList");
					// priceList is replaced on each call that carries a price list, then filled
					// and sorted.
					priceList = new ArrayList();
					parsePriceList(prices);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			code = -1;
		}
		return code;
	}

	private void parsePriceList(String prices) {
		// An empty string leaves priceList as the new empty list.
		if (!TextUtils.isEmpty(prices)) {
			// Splitting on bare commas keeps spaces: "500, 800" hands " 800", with its leading
			// space, to NumberParser.parseInt.
			String[] priceStrs = prices.split(",");
			for (String priceString : priceStrs) {
				priceList.add(NumberParser.parseInt(priceString));
			}
			// Sorted in natural order of the parsed values, so the list order need not follow the
			// response.
			Collections.sort(priceList);
		}
	}

	public final List getPriceList() {
		return priceList;
	}

	public final void clear() {
		// Only json is dropped; the parsed fields and priceList keep their values.
		json = null;
	}

	public final int getPrice() {
		return price;
	}

	public final int getState() {
		return state;
	}

}
