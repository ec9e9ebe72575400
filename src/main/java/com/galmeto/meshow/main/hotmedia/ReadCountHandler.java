/*
 * Bumps the read count shown for the last clicked media item when message code 2 arrives, then
 * clears the activity's clicked state.
 */
package com.galmeto.meshow.main.hotmedia;

import android.os.Handler;
import android.os.Message;

import com.galmeto.meshow.model.HotMediaItem;

import java.util.List;

/**
 * 对分享单图实现更新阅读数的handler
 */
final class ReadCountHandler extends Handler {

	final HotTabActivity activity;
	ReadCountHandler(HotTabActivity hotTabActivity) {
		activity = hotTabActivity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			if (activity.mMediaAdapter != null) {
				List<HotMediaItem> list = activity.mMediaAdapter.getItems();
				// A position of -1 means no pending click, so a repeated message after the reset
				// below changes nothing.
				if (list != null && activity.mClickedPosition >= 0) {
					HotMediaItem t = list.get(activity.mClickedPosition);
					t.setStatus(t.getStatus() + 1);
					activity.mMediaAdapter.notifyDataSetChanged();

					// Clearing the clicked state here keeps one click from being counted twice.
					activity.mClickedMedia = null;
					activity.mClickedPosition = -1;
				}
			}
			break;
		default:
			break;
		}
	}
	
}
