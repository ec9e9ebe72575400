/*
 * Reads one asset-info response into six fields that are exposed by getters. A missing TagCode
 * does not stop parsing: the fields are still read and parse returns -1. Each field is set only
 * when its key is present, so a field absent from a later response keeps the value from an earlier
 * one.
 */
package com.galmeto.meshow.parser;

import org.json.JSONObject;

public final class AssetInfoParser extends BaseParser {
	private int car;
	private String carTime;
	private int vip;
	private String vipTime;
	private String money;
	private String moneyInviter;

	@Override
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
			}

			if (json.has("getCar")) {
				car = getInt("getCar");
			}

			if (json.has("getCarTime")) {
				carTime = getString("getCarTime");
			}

			if (json.has("getVip")) {
				vip = getInt("getVip");
			}

			if (json.has("getVipTime")) {
				vipTime = getString("getVipTime");
			}

			if (json.has("getMoney")) {
				money = getString("getMoney");
			}
			
			if(json.has("getMoneyInviter")){
				moneyInviter = getString("getMoneyInviter");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return code;
	}

	public final void clear() {
		json = null;
	}

	public final int getCar() {
		return car;
	}

	public final String getCarTime() {
		return carTime;
	}

	public final int getVip() {
		return vip;
	}

	public final String getVipTime() {
		return vipTime;
	}

	public final String getMoney() {
		return money;
	}
	
	public final String getMoneyInviter(){
		return this.moneyInviter;
	}

}
