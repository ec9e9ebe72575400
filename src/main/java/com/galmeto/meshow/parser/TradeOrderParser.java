/*
 * Parses a trade order reply. On TagCode 0 it stores the payment channel's trade number and the
 * local order id, logging each; on any other code it stores the maximum purchase amount. A
 * JSONException sets -1, the same value returned for a missing TagCode.
 */
package com.galmeto.meshow.parser;

import com.galmeto.meshow.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeOrderParser extends BaseParser {

	private static final String logTag = TradeOrderParser.class.getSimpleName();

	private String tradeNumber; // 支付渠道的订单号
	private String orderId; // 自己生成的订单
	private int maxAmount; // 最大购买数

	public TradeOrderParser() {
	}

	public final String getTradeNumber() {
		return tradeNumber;
	}

	public final String getOrderId() {
		return orderId;
	}

	public final int getMaxAmount() {
		return maxAmount;
	}

	@Override
	public final int parse(String jsonData) {
		int code = -1;

		try {
			json = new JSONObject(jsonData);
			// 获取TagCode
			if (json.has("TagCode")) {
				// 获取TagCode并尝试转换为Integer
				String tagCodeStr = json.getString("TagCode");
				LogUtil.logDebug(logTag, tagCodeStr);
				if (tagCodeStr != null) {
					code = Integer.parseInt(tagCodeStr);
				}

				if (code == 0) {
					tradeNumber = getString("tradeNumber");
					LogUtil.logDebug(logTag, tradeNumber);
					orderId = getString("orderId");
					LogUtil.logDebug(logTag, orderId);
				} else {
					// maxAmount is read from the lowercase maxamount key, and only in this
					// non-zero branch.
					maxAmount = getInt("maxamount");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			code = -1;
		}
		return code;
	}

	/**
	 * Only the JSON is released; the parsed strings and amount stay readable.
	 */
	public final void release() {
		json = null;
	}

}
