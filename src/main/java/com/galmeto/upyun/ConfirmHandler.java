/*
 * Completes an upload after the confirm request: on success it adds url and thumbUrl, each built
 * by putting the domain prefix before the state's relative path, to the server's JSON reply and
 * hands the reply to the state's listener. Array replies and string failures are routed into the
 * two JSONObject callbacks, so the listener only ever hears from those two.
 */
package com.galmeto.upyun;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.galmeto.meshow.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ConfirmHandler extends JsonHttpResponseHandler {
    final UploadState state;
    /**
     * Prepended as is; prefix d/ with state.url a.jpg gives d/a.jpg.
     */
    final String prefix;

    ConfirmHandler(UploadState state, String prefix) {
        this.state = state;
        this.prefix = prefix;
    }
    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers,
            JSONObject response) {
        LogUtil.logDebug("UploadFile", "start confirm onSuccess");
        try {
            response.put("url", prefix + state.url);
            response.put("thumbUrl", prefix + state.thumbUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        state.listener.onSuccess(response);
    }

    @Override
    public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable t,
                         JSONObject response) {
        LogUtil.logDebug("UploadFile", "start confirm onFailure");

        state.listener.onFailure(t, response);
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers,
            JSONArray response) {
        // The array's contents are dropped; the listener gets a fresh object holding only url and
        // thumbUrl.
        onSuccess(statusCode, headers, new JSONObject());
    }

    @Override
    public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable t,
                         JSONArray response) {
        onFailure(statusCode, headers, t, (JSONObject) null);
    }

    @Override
    public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers,
                         String responseString, Throwable t) {
        onFailure(statusCode, headers, t, (JSONObject) null);
    }

}
