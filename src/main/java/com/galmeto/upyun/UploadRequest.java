/*
 * Builds the JSON parameter for a policy request and posts it to the entrance URL, handing the
 * reply to a policy handler that starts the file upload. requestUpload always sends FuncTag
 * 10004012, while requestUploadWithTime picks the tag and fields from the picture type and carries
 * the caller's time. Both methods store listener and localUrl on the instance, where the handlers
 * read them once the reply arrives, so each call replaces what the previous call set.
 */
package com.galmeto.upyun;

import com.loopj.android.http.RequestParams;
import com.galmeto.meshow.http.ServerConfig;

import org.json.JSONObject;

public final class UploadRequest {
    public long userId;
    public int clientType;
    public int pictureType;
    public String token;
    public UploadListener listener;
    public String localUrl;

    public UploadRequest(long userId, int clientType, int pictureType, String token) {
        this.userId = userId;
        this.clientType = clientType;
        this.pictureType = pictureType;
        this.token = token;
    }

    public final void requestUpload(UploadListener listener, String localUrl) {
        this.listener = listener;
        this.localUrl = localUrl;
        JSONObject console = new JSONObject();
        try {
            console.put("FuncTag", 10004012);
            console.put("pictureType", this.pictureType);
            console.put("localUrl", this.localUrl);
            console.put("userId", this.userId);
            console.put("token", this.token);
            console.put("platform", 2);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        RequestParams entity = new RequestParams();
        entity.put("parameter",
                console.toString());
        UpyunRequests.postRequest(ServerConfig.entranceWdUrl, entity,
                new UploadPolicyHandler(this));
    }

    // 取字符串字段，缺失或类型不符时返回空串
    static String optString(JSONObject o, String p) {
        // A null object also yields an empty string, because has throws into the empty catch.
        try {
            if (o.has(p)) {
                return (String) o.get(p);
            }
        } catch (Exception ee) {
        }
        return "";
    }

    public final void requestUploadWithTime(UploadListener listener, String localUrl, final long dateTime) {
        this.listener = listener;
        this.localUrl = localUrl;
        JSONObject entrance = new JSONObject();
        try {
            // Example: pictureType 5 sends FuncTag 10004014 with fileType 1 and no pictureType
            // key, 4097 sends fileType 2, and any other value sends the same fields as
            // requestUpload.
            if(this.pictureType == 5){
                entrance.put("FuncTag", 10004014);
                entrance.put("fileType", 1);
            } else if(this.pictureType == 4097){
                entrance.put("FuncTag", 10004014);
                entrance.put("fileType", 2);
            } else{
                entrance.put("FuncTag", 10004012);
                entrance.put("pictureType", this.pictureType);
            }
            entrance.put("localUrl", this.localUrl);
            entrance.put("userId", this.userId);
            entrance.put("token", this.token);
            entrance.put("platform", 2);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        RequestParams entity = new RequestParams();
        entity.put("parameter",
                entrance.toString());
        UpyunRequests.postRequest(ServerConfig.entranceWdUrl, entity,
                new UploadPolicyHandlerWithTime(this, dateTime));
    }
}
