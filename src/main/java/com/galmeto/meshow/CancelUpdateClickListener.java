/*
 * Handles the confirming button of the dialog shown after the apk progress dialog is cancelled. It
 * dismisses both dialogs, cancels the DownloadManager2 task registered under the owner's URL and
 * returns UpdateManager to state 0. For update type 3, whose update dialog offers exit instead of
 * ignore, it also ends the app process.
 */
package com.galmeto.meshow;

import android.content.DialogInterface;
import android.os.Process;

import com.galmeto.meshow.transfer.DownloadManager2;
import com.galmeto.meshow.util.LogUtil;

final class CancelUpdateClickListener implements
        android.content.DialogInterface.OnClickListener {

	final DownloadCancelListener owner;

	CancelUpdateClickListener(DownloadCancelListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// 删除下载任务
		boolean result = DownloadManager2.getInstance().cancelDownload(
				owner.downloadUrl);
		LogUtil.logVerbose("UpdateManager", "apk download is success?  "
				+ result);
		owner.manager.downloadDialog.dismiss();
		owner.manager.updateState = 0;
		switch (owner.updateType) {
		case 3:
			Process.killProcess(Process.myPid());
			break;
		default:
			break;
		}
	}

}
