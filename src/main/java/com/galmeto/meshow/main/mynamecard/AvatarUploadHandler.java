/*
 * Handles the message that ends an avatar upload: closes the edit screen's percent dialog if it is
 * showing, saves the returned photo URL with "!128" appended as the avatar, requests a search by
 * nickname, then redraws the head image.
 */
package com.galmeto.meshow.main.mynamecard;

import android.os.Handler;
import android.os.Message;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.PhotoInfo;

final class AvatarUploadHandler extends Handler {
	final MyNameCardEdit edit;

	AvatarUploadHandler(MyNameCardEdit edit) {
		this.edit = edit;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		if (edit.mPercentProgressDialog != null
				&& edit.mPercentProgressDialog.isShowing()) {
			edit.mPercentProgressDialog.dismiss();
		}
		// message.obj must be a PhotoInfo, or this cast throws.
		PhotoInfo photoInfo = (PhotoInfo) message.obj;
		UserManager.getInstance().setAvatarUrl(photoInfo.getPhotoUrl() + "!128");
		HttpManager.getInstance().requestSearch(
				UserManager.getInstance().getNickname());
		edit.setImageHead();
	}
}
