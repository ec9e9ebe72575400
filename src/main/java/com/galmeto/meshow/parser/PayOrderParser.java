/*
 * Reads a payment order reply. A zero TagCode yields the order id and callback, and any other code
 * yields the maximum purchasable amount instead. Exceptions are only printed, so the return is the
 * TagCode if it was parsed, else -1.
 */
package com.galmeto.meshow.parser;

import org.json.JSONObject;

public final class PayOrderParser extends BaseParser {

    private String orderId;
    private String callback;
    
    private int maxAmount;

    public PayOrderParser() {}

    @Override
    public final int parse(String jsonData) {
    	int code = -1;
    	
        try {
            json = new JSONObject(jsonData);
            // 获取TagCode
            if (json.has("TagCode")) {
                // 获取TagCode并尝试转换为Integer
                String tagCodeStr = json.getString("TagCode");
                
                if (tagCodeStr != null) {
                	code = Integer.parseInt(tagCodeStr);
                }
                
                if (code == 0) {
                	orderId = getString("orderId");
                    callback = getString("callback");
                } else {
                	// The error branch reads the lowercase maxamount key, so maxAmount is
                	// meaningful only after a nonzero return.
                	maxAmount = getInt("maxamount");
                }
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return code;
    }

    /**
     * Drops the parsed JSON; orderId, callback and maxAmount stay readable.
     */
    public final void release() {
        json = null;
    }

    public final String getOrderId() {
        return orderId;
    }

    public final String getCallback() {
		return callback;
	}

	public final int getMaxAmount() {
		return maxAmount;
	}
	
}
