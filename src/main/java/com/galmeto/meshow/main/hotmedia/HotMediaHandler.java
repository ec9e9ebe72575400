/*
 * Runs deferred screen updates for HotMediaActivity on its looper, reading and clearing that
 * activity's fields directly. What 1 decides whether the no-data image shows; what 2 increments
 * the status of the clicked row.
 */
package com.galmeto.meshow.main.hotmedia;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galmeto.meshow.model.HotMediaItem;

import java.util.List;

final class HotMediaHandler extends Handler {
    final HotMediaActivity activity;
    
    HotMediaHandler(HotMediaActivity hotMediaActivity) {
        activity = hotMediaActivity;
    }

    @Override
    @SuppressWarnings("unchecked")
	public final void handleMessage(Message msg) {
        if (msg.what == 1) {
			// The image appears only if tabs and media both came back empty and the adapter has no
			// rows; if any one of these is false, it is hidden.
			if (activity.isNoTab && activity.isNoMedias && activity.mMediaAdapter.getCount() <= 0) {
				activity.mIvNoData.setVisibility(View.VISIBLE);
			} else {
				activity.mIvNoData.setVisibility(View.GONE);
			}
        } else if (msg.what == 2 && activity.mMediaAdapter != null) {
			List<HotMediaItem> data = activity.mMediaAdapter.getMediaList();
			// Afterwards the clicked position and item are cleared, so a repeated message finds
			// position -1 and does nothing.
			if (data != null && activity.mClickedPosition >= 0) {
				HotMediaItem up = data.get(activity.mClickedPosition);
				up.setStatus(up.getStatus() +1);
				activity.mMediaAdapter.notifyDataSetChanged();
				activity.mClickedMedia = null;
				activity.mClickedPosition = -1;
			}
		}
    }
}
