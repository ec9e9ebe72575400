/*
 * Handles the response to the untimed file upload and chains the confirm step. A success body must
 * be JSON with a url string; the handler then posts a confirm request carrying the task's picture
 * type, user, url and token, and gives a ConfirmHandler an UploadState holding the listener and
 * relative paths, which finishes the flow. Progress ticks report domain-prefixed paths, and
 * failure bodies are parsed for the service's message, url and time before the listener is called.
 */
package com.galmeto.upyun;

import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galmeto.meshow.http.ServerConfig;
import com.galmeto.meshow.util.LogUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

final class FileUploadHandler extends TextHttpResponseHandler {
    final UploadTask task;

    FileUploadHandler(UploadTask enclosing) {
        this.task = enclosing;
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseBody) {
        String returnStr = "";
        try {
            JSONObject result = new JSONObject(responseBody);
            // getString throws if url is absent, which sends control to the catch below; the value
            // is only logged, and the confirm sends task.url instead.
            returnStr = result.getString("url");
            LogUtil.logDebug("UploadFile", "returnStr=" + returnStr);
            final UploadState state = new UploadState();
            UploadListener listener = task.listener;
            long userId = task.userId;
            int picType = task.pictureType;

            String url = task.url;
            String token = task.token;
            String thumbUrl = task.thumbUrl;
            String domain = task.domain;
            state.listener = listener;
            JSONObject console = new JSONObject();
            try {
                console.put("FuncTag", 10004013);
                console.put("pictureType", picType);
                console.put("userId", userId);
                console.put("url", url);
                console.put("token", token);
                console.put("platform", 2);
                // These copies sit after the puts, so if a put throws first, state.url and
                // state.thumbUrl keep their empty defaults.
                state.url = url;
                state.thumbUrl = thumbUrl;
            } catch (Exception e) {
                e.printStackTrace();
            }
            RequestParams entity = new RequestParams();
            entity.put("parameter", console.toString());

            LogUtil.logDebug("UploadFile", "start confirm start get ");
            // Posted to the same entrance URL as the policy request, differing only in FuncTag and
            // fields; domain becomes the ConfirmHandler prefix.
            UpyunRequests.postRequest(ServerConfig.entranceWdUrl, entity,
                    new ConfirmHandler(state, domain));
        } catch (JSONException e1) {
            // A body with no url string ends here, and the listener is told of the failure.
            e1.printStackTrace();
            task.listener.onFailure(e1, new JSONObject());
        }
    }

    @Override
    public void onProgress(long byteWrite, long total) {
        LogUtil.logDebug("UploadFile", "position=" + byteWrite + " length=" + total);
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            // Example: domain d/ and thumbUrl t.jpg give d/t.jpg; this payload has no domain or
            // dateTime keys.
            obj.put("thumbUrl", task.domain + task.thumbUrl);
            obj.put("url", task.domain + task.url);
            obj.put("fileName", task.filePath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        task.listener.onProgress((int) byteWrite, (int) total, obj);
    }

    @Override
    public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String content, Throwable error) {
        // With no content, a log line is written and the listener is told of the failure.
        if (content == null) {
            LogUtil.logError("UploadFile", "error=" + error);
            task.listener.onFailure(error, new JSONObject());
        } else {
            try {
                JSONObject result = null;
                result = new JSONObject(content);
                // message, url and time are required; if any is missing, the JSONException is
                // logged and the listener gets an empty payload.
                String message = result.getString("message");
                String text = new String(message.getBytes("UTF-8"), "UTF-8");
                String url = result.getString("url");
                long time = result.getLong("time");
                boolean signed = false;
                String signString = "";
                // sign is preferred when both keys are present; with neither, signString stays
                // empty and signed stays false.
                if (!result.isNull("sign")) {
                    signString = result.getString("sign");
                    signed = true;
                } else if (!result.isNull("non-sign")) {
                    signString = result.getString("non-sign");
                    signed = false;
                }
                UpYunException e = new UpYunException(600, text);

                e.signed = signed;
                e.url = url;
                e.time = time;
                e.signString = signString;

                // The listener receives the library's error together with the full parsed body.
                task.listener.onFailure(error, result);
            } catch (IOException e) {
                // Only the UTF-8 conversion of message can throw this.
                e.printStackTrace();
                LogUtil.logError("UpoadFile e=31", e.getMessage());
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                LogUtil.logError("UpoadFile e=33", e.getMessage());
            } catch (JSONException e) {
                LogUtil.logError("UpoadFile e=32", e.getMessage());
                task.listener.onFailure(error, new JSONObject());
            }
        }
    }

}
