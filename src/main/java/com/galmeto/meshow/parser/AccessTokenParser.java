/*
 * Reads an access-token response into three fields. Each of the token, expiry and uid keys is
 * copied only when present, so an absent key leaves the value from an earlier parse in place.
 * parse returns 0 for any readable JSON, and 103 when parsing or a type conversion throws.
 */
package com.galmeto.meshow.parser;

import org.json.JSONObject;

public class AccessTokenParser extends BaseParser {

	private static final String logTag = AccessTokenParser.class.getSimpleName();
	private String accessToken; // 返回的token
    private String expiresIn;  // 有效期
    /**
     * Stays 0 when no response has carried a uid key yet.
     */
    private long uid;  // 用户uid

	// 返回数据
    private final String accessTokenKey = "access_token";	//token
    private final String expiresInKey = "expires_in"; //有效期
    private final String uidKey = "uid"; //用户uid

    public AccessTokenParser() {}

    /**
     * 解析数据
     *
     * @param jsonData 返回的数据
     */
    @Override
    public final int parse(String jsonData) {
        try {
            json = new JSONObject(jsonData);

            if (json.has(accessTokenKey)) {
                accessToken = json.getString(accessTokenKey);
            }
            if (json.has(expiresInKey)) {
                expiresIn = json.getString(expiresInKey);
            }
            if (json.has(uidKey)) {
                uid = json.getLong(uidKey);
            }

			return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 103;
        }
    }

}
