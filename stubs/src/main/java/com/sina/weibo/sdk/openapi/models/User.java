// Stand-in for the Weibo SDK (com.sina.weibo.sdk.openapi.models): a Weibo user read from JSON.
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONObject;

/**
 * Reads only four fields; the SDK's User parses many more.
 */
public class User {
    public String id;
    public String name;
    public String gender;
    public String profile_image_url;

    public static User parse(String json) {
        try {
            JSONObject o = new JSONObject(json);
            User u = new User();
            u.id = o.optString("id");
            u.name = o.optString("name");
            u.gender = o.optString("gender");
            u.profile_image_url = o.optString("profile_image_url");
            return u;
        } catch (Exception e) {
            return null;
        }
    }
}
