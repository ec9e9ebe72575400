/*
 * Reads income, money and ratio from a response whose TagCode is 0, keeping each value in a field
 * for the getters.
 */
package com.galmeto.meshow.parser;

import org.json.JSONObject;

import com.galmeto.meshow.util.LogUtil;

/**
 * IncomeParser
 */
public class IncomeParser extends BaseParser {

	private final String tag = IncomeParser.class.getSimpleName();
	private int income;
	private int money;
	private double ratio = 0.0;

	public IncomeParser() {
		super();
	}

	@Override
	public final int parse(final String jsonStr) {
		LogUtil.logInfo(tag, "jsonStr->" + jsonStr);
		String tagCode = null;
		int code = -1;
		try {
			json = new JSONObject(jsonStr);
			tagCode = json.has("TagCode") ? json.getString("TagCode") : "-1";
			code = tagCode != null ? Integer.parseInt(tagCode) : -1;
			if (code == 0) {
				// Each key is optional: an absent key keeps the value from an earlier call, or 0
				// and 0.0 at first. If one present value cannot be read as a number, the ones
				// before it are already updated and -1 is returned.
				if (json.has("income")) {
					income = json.getInt("income");
				}
				if (json.has("ratio")) {
					ratio = json.getDouble("ratio");
				}
				if (json.has("money")) {
					money = json.getInt("money");
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			code = -1;
		}
		return code;
	}

	public static void reset() {

	}

	public final int getIncome() {
		return income;
	}

	public final int getMoney() {
		return money;
	}

	public final double getRatio() {
		return ratio;
	}

}
