package com.galmeto.meshow.callback;

import org.json.JSONObject;

/**
 * Callback that receives one JSONObject result per call.
 */
public interface ResultListener {
    /**
     * @param obj the result
     */
    public void onResult(JSONObject obj);
}
