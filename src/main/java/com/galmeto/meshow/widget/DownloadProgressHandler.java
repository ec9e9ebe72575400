/*
 * Handler that polls download progress. On what 1 it reads the stored download id; while that id
 * is positive, it pushes the owner's percentage for that download into progressAdapter and
 * reschedules itself.
 */
package com.galmeto.meshow.widget;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.util.LogUtil;

final class DownloadProgressHandler extends Handler {

	final PublishDialog owner;

	DownloadProgressHandler(PublishDialog owner) {
		this.owner = owner;
	}

	@SuppressLint("HandlerLeak")
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			long downloadId = UserManager.getInstance().getDownloadId();
			if (downloadId > 0) {
				int progress = owner.getDownloadPercent(downloadId);
				LogUtil.logInfo(owner.tag, "getDownloadPercent..." + progress + "%");
				owner.progressAdapter.setProgress(progress);
				// Polling repeats every 500 ms until the id is no longer positive or pending 1
				// messages are removed, as PublishDialogDismissListener does.
				sendEmptyMessageDelayed(1, 500);
			} else
				LogUtil.logVerbose(owner.tag, "MSG_DOWNLOAD_REFRESH" + " but downliad id:" + downloadId);
			break;
		}
	}

}
