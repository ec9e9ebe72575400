/*
 * Pulls a signature string from a response with TagCode 0 and strips line feeds before storing it.
 * Exceptions are printed but not converted, so the result is the parsed TagCode or -1. clear
 * resets the stored value to null.
 */
package com.galmeto.meshow.parser;

import android.text.TextUtils;

import org.json.JSONObject;

public final class SignatureParser extends BaseParser{

    // 返回数据
    private final String signatureKey = "sig";
    private String signature;
    
    public SignatureParser() {}
    
    @Override
    public final int parse(String jsonData) {

    	// 返回的标识码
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
                	String signature = getString(signatureKey);
                	// Only line feed characters are removed. A null or empty value is stored as it
                	// is.
                	this.signature = !TextUtils.isEmpty(signature) ? signature.replace("\n", "") : signature;
                }
            }
            
        } catch (Exception e) {
        	e.printStackTrace();
        }
        
        return code;
    }
    
    public final void clear() {
    	signature = null;
    }
    
    public final String getSignature() {
    	return signature;
    }
}
