/*
 * Receives a message whose obj is a loaded PhotoInfo and handles it on the thread the handler was
 * created on. While the card is paused, it only requests the user profile again and ignores the
 * photo. Otherwise it dismisses any showing image progress dialog and adds the photo to the
 * scroller. It then queues message 1 on the card's handler after 400 ms and starts a thread that
 * requests the profile and detail.
 */
package com.galmeto.meshow.main;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galmeto.meshow.model.PhotoInfo;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.util.LogUtil;

final class NameCardPhotoHandler extends Handler {
	final NameCard card;

	NameCardPhotoHandler(NameCard nameCard) {
		card = nameCard;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		if (card.isActivityPaused) {
			ServerTask task = HttpManager.getInstance().requestUserProfile(
					card.userId);
			if (task != null) {
				card.taskManager.addCallback(task);
			}
		} else {
			// The image progress dialog may be null or already hidden, so it is dismissed only
			// when it exists and is showing.
			if (card.mProgressDialogImage != null
					&& card.mProgressDialogImage.isShowing())
				card.mProgressDialogImage.dismiss();
			card.mPhotoView.setVisibility(View.VISIBLE);
			PhotoInfo nodeObj = (PhotoInfo) msg.obj;
			LogUtil.logInfo(card.TAG, "getnode "
					+ nodeObj);
			card.mPhotoScroller.addPhoto(nodeObj);
			card.mHandler.sendEmptyMessageDelayed(1, 400);
			new Thread(new NameCardPhotoLoadRunnable(this))
					.start();
		}
	}

}
