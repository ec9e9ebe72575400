/*
 * Checks a response's TagCode and keeps the whole input string, for getRawJson, only when that
 * code is 0. Any exception is printed and swallowed, so the result is the TagCode parsed so far or
 * -1, never 103.
 */
package com.galmeto.meshow.parser;

import org.json.JSONObject;

public final class JsonStringParser extends BaseParser {

    private String rawJson;
    
    public JsonStringParser(){}
    
    public final void release() {
        json = null;
        rawJson = null;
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
                
                if (tagCodeStr != null) {
                	code = Integer.parseInt(tagCodeStr);
                }
                if (code == 0) {
                	// A failed or nonzero parse leaves rawJson from an earlier successful call
                	// untouched.
                	rawJson = jsonData;
                }
            }
            
        } catch (Exception e) {
        	e.printStackTrace();
        }
        
        return code;
    }
    
    public final String getRawJson(){
    	return rawJson;
    }
}
