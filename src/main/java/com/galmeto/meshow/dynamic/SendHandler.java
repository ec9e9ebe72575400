/*
 * On each message, publishes the post's current text together with the URL and id of the uploaded
 * photo carried in msg.obj, which must be a PhotoInfo.
 */
package com.galmeto.meshow.dynamic;

import android.os.Handler;
import android.os.Message;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.PhotoInfo;

final class SendHandler extends Handler {
	final UserDynamicNew activity;

	SendHandler(UserDynamicNew activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		PhotoInfo photo = (PhotoInfo) msg.obj;
		HttpManager.getInstance().requestPublishDynamic(activity.context.getText().toString(),
				photo.getPhotoUrl(), photo.getPhotoId());

	}
}
