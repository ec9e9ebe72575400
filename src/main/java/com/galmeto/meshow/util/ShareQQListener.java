package com.galmeto.meshow.util;

import com.galmeto.meshow.http.HttpManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Share callback for the Tencent SDK: only a response whose ret is 0 counts as success, which
 * reports the share over HTTP and posts message type 10086 with rc 0 on MessageBus; cancel and
 * error report failure.
 */
final class ShareQQListener implements IUiListener {

	@Override
	public final void onCancel() {
		MeshowUtil.onShareFailed(10086);
	}

	@Override
	public final void onError(UiError error) {
		MeshowUtil.onShareFailed(10086);
	}

	@Override
	public final void onComplete(Object response) {
		JSONObject json = (JSONObject) response;
		if (json.has("ret")) {
			try {
				int ret = json.getInt("ret");
				if (ret == 0) {
					LogUtil.logInfo("Util", "11shareToQQ success");
					// 上传分享的次数
					HttpManager.getInstance().requestShareReport();
					// 通知分享结果
					MessageBus.getInstance().sendMessage(new AppMessage(10086, 0, 0, null, null, null));
				} else {
					MeshowUtil.onShareFailed(10086);
				}
				// This return means the failure call below runs only for a missing ret or a JSON
				// error.
				return;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		MeshowUtil.onShareFailed(10086);
	}
}
