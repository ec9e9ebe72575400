/*
 * Timed counterpart of the policy handler: on TagCode 0 it starts UploadTask.uploadWithTime and
 * passes along the caller's time, so the later upload callbacks can report it. When the policy is
 * refused, or the request fails in any of the three response shapes overridden here, the listener
 * gets a payload holding only fileName and dateTime, which identifies the failed file and time.
 * The failure overloads then defer to the base class.
 */
package com.galmeto.upyun;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据凭证决定上传，如果凭据未获取成功，回调失败并带上文件名和时间
 */
final class UploadPolicyHandlerWithTime extends JsonHttpResponseHandler {
    final UploadRequest request;
    /**
     * Supplied by the caller; it is echoed in every failure payload and forwarded to the upload.
     */
    final long time;

    UploadPolicyHandlerWithTime(UploadRequest request, long time) {
        this.request = request;
        this.time = time;
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONObject clientGetPolicyResp) {
        // Starting at -1 routes a null reply, or one without TagCode, to the default branch.
        int bl = -1;
        JSONObject object = null;
        try {
            if (clientGetPolicyResp != null && clientGetPolicyResp.has("TagCode")) {
                bl = clientGetPolicyResp.getInt("TagCode");
            }
            switch (bl) {
                case 0:
                    final String url = UploadRequest.optString(clientGetPolicyResp, "url");
                    final String policy = UploadRequest.optString(clientGetPolicyResp, "policy");
                    final String signature = UploadRequest.optString(clientGetPolicyResp, "signature");
                    final String bucket = UploadRequest.optString(clientGetPolicyResp, "bucket");
                    final String thumbUrl = UploadRequest.optString(clientGetPolicyResp, "thumbUrl");
                    final String domain = UploadRequest.optString(clientGetPolicyResp, "domain");
                    final UploadTask uploadFile = new UploadTask(request.userId, request.clientType, request.pictureType, request.token);
                    // The time goes both to the client call and into DomainUploadHandler's
                    // payload.
                    uploadFile.uploadWithTime(request.listener, policy, signature, bucket, request.localUrl, url, thumbUrl, domain, time);
                    break;
                default:

                    try {
                        object = new JSONObject();
                        object.put("fileName", request.localUrl);
                        object.put("dateTime", time);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The throwable is null here, so listeners must allow for that; the reply's
                    // own fields are not forwarded.
                    request.listener.onFailure(null, object);
                    break;
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable error, JSONArray errorResponse) {
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put("fileName", request.localUrl);
            obj.put("dateTime", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The listener is notified before super runs, so its callback comes before any base-class
        // handling.
        request.listener.onFailure(error, obj);
        super.onFailure(statusCode, headers, error, errorResponse);
    }

    @Override
    public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String content, Throwable error) {
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put("fileName", request.localUrl);
            obj.put("dateTime", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.listener.onFailure(error, obj);
        super.onFailure(statusCode, headers, content, error);
    }

    @Override
    public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable error, JSONObject errorResponse) {
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put("fileName", request.localUrl);
            obj.put("dateTime", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.listener.onFailure(error, obj);
        super.onFailure(statusCode, headers, error, errorResponse);

    }

}
