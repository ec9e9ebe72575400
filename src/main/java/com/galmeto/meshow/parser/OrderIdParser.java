/*
 * Reads an order id from a response and returns its TagCode, or -1 when there is no TagCode. The
 * id is stored only when the code is 0. Only a JSONException, from bad JSON or a missing orderId
 * key, is turned into 103.
 */
package com.galmeto.meshow.parser;

import org.json.JSONException;
import org.json.JSONObject;

public final class OrderIdParser extends BaseParser {

    private String orderId;
    
    public OrderIdParser(){}
    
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
                	// On a nonzero code, orderId keeps any value from an earlier call.
                	orderId = json.getString("orderId");
                }
            }
            
        } catch (JSONException e) {
        	code = 103;
            e.printStackTrace();
        }
        
        return code;
    }

    public final String getOrderId() {
        return orderId;
    }
}
