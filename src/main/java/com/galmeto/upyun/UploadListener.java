/*
 * Callbacks for the upload flow; err can be null, as when a timed policy is refused.
 */
package com.galmeto.upyun;

import org.json.JSONObject;

public interface UploadListener {
    /**
     * 上传成功后回调
     */
    void onSuccess(JSONObject object);

    /**
     * 用于显示进度的回调
     */
    void onProgress(int position, int length, JSONObject object);

    /**
     * 失败的回调
     */
    void onFailure(Throwable err, JSONObject object);

}
