/*
 * Reports the timed upload's outcome straight to the task's listener, with no confirm request.
 * Success, each progress tick and failure all receive the same kind of JSON object, naming
 * thumbUrl, url, fileName, domain and dateTime.
 */
package com.galmeto.upyun;

import com.loopj.android.http.TextHttpResponseHandler;
import com.galmeto.meshow.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class DomainUploadHandler extends TextHttpResponseHandler {
    final UploadTask task;
    /**
     * Kept here because uploadWithTime does not store the domain on the task.
     */
    final String domain;
    final long dateTime;
    DomainUploadHandler(UploadTask enclosing ,String domain ,long dateTime) {
        this.task = enclosing;
        this.domain = domain;
        this.dateTime = dateTime;
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String content) {
        // The response body is not read; a success report depends only on the library choosing
        // this callback.
        JSONObject obj = null;
        try {
            // The object exists before the puts, so a JSONException still leaves a non-null,
            // partly filled payload for the listener.
            obj = new JSONObject();
            obj.put("thumbUrl", task.thumbUrl);
            obj.put("url", task.url);
            obj.put("fileName", task.filePath);
            obj.put("domain", domain);
            obj.put("dateTime", dateTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        task.listener.onSuccess(obj);
    }

    @Override
    public void onProgress(long byteWrite, long total) {
        LogUtil.logDebug("UploadFile", "position=" + byteWrite + " length=" + total);
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            // Unlike the untimed handler, url and thumbUrl stay relative here, with no domain
            // prefix.
            obj.put("thumbUrl", task.thumbUrl);
            obj.put("url", task.url);
            obj.put("fileName", task.filePath);
            obj.put("domain", domain);
            obj.put("dateTime", dateTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        task.listener.onProgress((int) byteWrite, (int) total, obj);
    }

    @Override
    public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String content, Throwable error) {
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put("thumbUrl", task.thumbUrl);
            obj.put("url", task.url);
            obj.put("fileName", task.filePath);
            obj.put("domain", domain);
            obj.put("dateTime", dateTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The library's error is passed through unchanged alongside the payload.
        task.listener.onFailure(error, obj);
    }
}
