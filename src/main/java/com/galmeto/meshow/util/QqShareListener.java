/*
 * Turns QQ share callbacks into app notifications. Only a non-null JSON response whose ret field
 * is 0 posts message 10087 on the message bus. Cancel, error, a null or ret-less response, a
 * nonzero ret, or a JSON read failure each report failure 10087 through MeshowUtil.onShareFailed.
 */
package com.galmeto.meshow.util;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

final class QqShareListener implements IUiListener {
	public QqShareListener() {}

	@Override
	public final void onCancel() {
		LogUtil.logInfo("Util", "user cancel share");
		MeshowUtil.onShareFailed(10087);
	}
	
	@Override
	public final void onComplete(Object response) {
		JSONObject _resp = (JSONObject) response;
		if(_resp == null){
			MeshowUtil.onShareFailed(10087);
			return ;
		}
		
		LogUtil.logInfo("Util", "response==" + _resp.toString());
        if (_resp.has("ret")) {
        	try {
				if (_resp.getInt("ret") == 0) {
					LogUtil.logInfo("Util", "11shareTotenxunweibo success");
					MessageBus.getInstance().sendMessage(
							new AppMessage(10087, 0, 0, null, null, null));
				}
				else {
					MeshowUtil.onShareFailed(10087);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				MeshowUtil.onShareFailed(10087);
			}
        }
        else {
        	MeshowUtil.onShareFailed(10087);
        }
	}
	
	@Override
	public final void onError(UiError e) {
		MeshowUtil.onShareFailed(10087);
	}
}
