/*
 * Applies the viewed-history results to ViewedActivity. Success messages stop the progress and
 * either append rooms or show the no-data view. Failure messages flag a reload and report the
 * error. The class overrides dispatchMessage instead of handleMessage, so every message, including
 * posted Runnables, goes through this switch.
 */
package com.galmeto.meshow.viewed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.talk.R;

import java.util.ArrayList;

final class ViewedMessageHandler extends Handler {
	final ViewedActivity activity;

	ViewedMessageHandler(ViewedActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void dispatchMessage(Message message) {
		// Messages that arrive before initView has created the adapter are dropped.
		if (this.activity.mRoomAdapter != null) {

			switch (message.what) {
			case ViewedActivity.REQUEST_SUCCESS_CODE:
				ArrayList rooms = (ArrayList) message.obj;
				// Both senders in ViewedActivity pass arg1 0, so every success resets total.
				if (message.arg1 == 0) {
					this.activity.total = 0;
				}
				if (this.activity.mProgress != null) {
					this.activity.mProgress.stopLoading();
				}

				// The clear button becomes visible only when rooms arrive; a null or empty list
				// hides it and shows the no-data view.
				if ((rooms != null) && (rooms.size() > 0)) {
					this.activity.mRoomAdapter.appendRooms(rooms);
					this.activity.imageView.setVisibility(View.VISIBLE);
				} else {
					this.activity.mNotData.setVisibility(View.VISIBLE);
					this.activity.imageView.setVisibility(View.INVISIBLE);
				}

				break;
			case ViewedActivity.REQUEST_FAIL_CODE:
				// The reload flag makes the next requestData call restoreLastRoom.
				UserManager.getInstance().setHistoryReloadNeeded(true);
				// An empty list gets the full failure view with retry; when rows are already
				// shown, a toast is used.
				if (this.activity.mRoomAdapter.getCount() <= 0) {
					this.activity.showError(R.string.kk_get_hall_list_fail_tips);
				} else {
					MeshowUtil.showToast(this.activity, R.string.kk_get_hall_list_fail_tips);
				}
				break;
			default:
				break;
			}
		}
	}
}
