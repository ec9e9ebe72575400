/*
 * Receives the reply to the untimed policy request sent by UploadRequest. A TagCode of 0 starts
 * the file upload: the url, policy, signature, bucket, thumbUrl and domain strings are read with
 * empty-string fallbacks and handed to a new UploadTask, together with the request's user, types,
 * token, listener and local path. Other TagCodes and JSON-object failure replies go to the
 * listener's onFailure.
 */
package com.galmeto.upyun;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.galmeto.meshow.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获得凭证，有了此凭证并且成功{@link UploadPolicyHandler#a(org.json.JSONObject)},
 * 就可以调用上传了
 */
final class UploadPolicyHandler extends JsonHttpResponseHandler {
    final UploadRequest request;

    UploadPolicyHandler(UploadRequest enclosing) {
        this.request = enclosing;
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONObject jsonObject) {

        // Stays -1 when the reply is null or has no TagCode, so the default branch reports
        // TagCode=-1.
        int bl = -1;
        try {
            if (jsonObject != null && jsonObject.has("TagCode")) {
                bl = jsonObject.getInt("TagCode");
            }
            switch (bl) {
                case 0:
                    final String url = UploadRequest.optString(jsonObject, "url");
                    final String policy = UploadRequest.optString(jsonObject, "policy");
                    final String signature = UploadRequest.optString(jsonObject, "signature");
                    final String bucket = UploadRequest.optString(jsonObject, "bucket");
                    final String thumbUrl = UploadRequest.optString(jsonObject, "thumbUrl");
                    final String domain = UploadRequest.optString(jsonObject, "domain");
                    // clientType fills UploadTask's fileType parameter.
                    final UploadTask uploadFile = new UploadTask(request.userId, request.clientType, request.pictureType, request.token);
                    uploadFile.upload(request.listener, policy, signature, bucket, request.localUrl, url, thumbUrl, domain);
                    break;
                // Any nonzero TagCode ends here, and the listener is told of the failure.
                default:
                    request.listener.onFailure(new Exception("TagCode=" + bl), jsonObject);
                    break;
            }
        } catch (JSONException e1) {
            // A TagCode that getInt cannot convert to an int lands here.
            e1.printStackTrace();
        }

    }

    @Override
    public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable t,
                         JSONObject errorResponse) {
        LogUtil.logError("UpyunClientGetFileName", "err=" + t);

        request.listener.onFailure(t, errorResponse);
    }

}
