/*
 * Reads the propList array of a VIP price response into ShopItemList objects appended to vipList,
 * one per valid element. getVip builds each entry from propId and its propPriceList tiers and
 * returns null when either is missing. TagCode must be present and 0, and a missing or empty
 * propList returns -1. The list is created only in the constructor and grows across parse calls.
 */
package com.galmeto.meshow.parser;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.galmeto.meshow.shop.ShopItemList;
import com.galmeto.meshow.util.LogUtil;

public final class VipPriceParser extends BaseParser {

	private final String logTag = "VipPriceParser";

	private ArrayList vipList;

	public VipPriceParser() {
		// The only place the list is created; after clear() sets it to null, getVipList() returns
		// null.
		vipList = new ArrayList();
	}

	public ArrayList getVipList() {
		return vipList;
	}

	@Override
	public int parse(String jsonStr) {
		LogUtil.logInfo(logTag, "jsonStr->" + jsonStr);

		int errorCode = -1;
		try {
			json = new JSONObject(jsonStr);

			String tagCode = null;
			if (json.has("TagCode")) {
				tagCode = json.getString("TagCode");
				if (tagCode != null)
					errorCode = Integer.parseInt(tagCode); // Success: 0

				// Returns before the list is touched, keeping entries from earlier calls.
				if (errorCode != 0) {
					return errorCode;
				}

				if (json.has("propList")) {
					String vipListJson = json.getString("propList");
					if (!TextUtils.isEmpty(vipListJson)) {
						JSONArray jsonArr = new JSONArray(vipListJson);
						int len = jsonArr.length();
						for (int i = 0; i < len; i++) {
							// Elements without propId or propPriceList come back null and are
							// logged and skipped, so the list can be shorter than the array.
							ShopItemList vip = getVip((JSONObject) jsonArr.get(i));
							if (vip != null) {
								vipList.add(vip);
							} else
								LogUtil.logError(logTag, "getVip null");
						}
					} else {
						LogUtil.logError(logTag, "no vipList value");
						return -1;
					}
				} else {
					LogUtil.logError(logTag, "no vipList key");
					return -1;
				}
			}
		} catch (Exception je) {
			je.printStackTrace();
			errorCode = -1;
		}

		return errorCode;
	}

	/**
	 * Returns null when propId or propPriceList is absent. The prop id is stored through
	 * setSelectedIndex, and each tier is added in array order.
	 */
	private static ShopItemList getVip(JSONObject vipJson) {
		LogUtil.logInfo("VipPriceParser", "getVip->" + vipJson.toString());

		ShopItemList vip = null;
		try {
			String priceListStr = null;
			int vipId = -1;
			if (vipJson.has("propId")) {
				vipId = vipJson.getInt("propId");
			}
			if (vipJson.has("propPriceList")) {
				priceListStr = vipJson.getString("propPriceList");
			}
			if (vipId != -1 && priceListStr != null) {

				vip = new ShopItemList();
				vip.setSelectedIndex(vipId);

				{
					JSONArray jsonArr = new JSONArray(priceListStr);
					int numGearType = jsonArr.length();
					for (int i = 0; i < numGearType; i++) {
						JSONObject subObj = (JSONObject) jsonArr.get(i);
						// Any of the three keys missing leaves its value at 0 for that tier.
						int num = 0, ori = 0, price = 0;
						if (subObj.has("periodOfValidity"))
							num = subObj.getInt("periodOfValidity");
						if (subObj.has("propPrice"))
							price = subObj.getInt("propPrice");
						if (subObj.has("originalPrice")) {
							ori = subObj.getInt("originalPrice");
						}
						// Arguments go in the order validity, original price, price, not the order
						// they are read in.
						vip.addItem(num, ori, price);
					}

				}

			} else {
				LogUtil.logError("VipPriceParser", "vipId="+vipId+",priceListStr="+priceListStr);
			}

		} catch (JSONException e) {
			// A failure after the item was created still returns it, holding the tiers added
			// before the failure.
			e.printStackTrace();
		}

		return vip;
	}

	public void clear() {
		json = null;

		if (vipList != null)
			vipList.clear();
		vipList = null;
	}
}
