/*
 * Click handler for the plugin row. When the plugin is installed, it starts a galmeto.pickvideo
 * activity with request code 101, passing an output path under AppPaths.videoDir made from the
 * encoded user id and the current time, then dismisses the dialog. When it is not installed, the
 * stored download id and its status decide between starting a download, resuming progress polling
 * with a toast, or publishing.
 */
package com.galmeto.meshow.widget;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.room.videoplayer.PlayerEngine;
import com.galmeto.meshow.util.MeshowUtil;

final class VideoPickClickListener implements View.OnClickListener {

	final PublishOptionAdapter owner;
	
	VideoPickClickListener(PublishOptionAdapter owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		if (owner.owner.isPluginInstalled()) {
			Intent intent = new Intent("galmeto.pickvideo");
			String userid = String.valueOf(UserManager.getInstance().getUserId());
			// The encoded id goes into both the file name, as in <encoded>_<millis>.mp4, and the
			// userid extra.
			userid = PlayerEngine.EncodeUserNameAndPassword(userid);
			intent.putExtra("path", AppPaths.videoDir + userid + "_" + System.currentTimeMillis() + ".mp4");
			intent.putExtra("userid", userid);
			((Activity) owner.context).startActivityForResult(intent, 101);
			if (owner.owner.dialog != null)
				owner.owner.dialog.dismiss();
		} else {
			long downloadId = UserManager.getInstance().getDownloadId();
			if (downloadId == 0) {
				owner.owner.startDownload();
			} else {
				switch (owner.owner.getDownloadStatus(downloadId)) {
				case DownloadManager.STATUS_PENDING: 
					// hasMessages stops a second refresh message being queued while one is still
					// pending.
					if (!owner.owner.handler.hasMessages(1)) {
						Message msg = owner.owner.handler.obtainMessage(1);
						owner.owner.handler.sendMessage(msg);
					}
					MeshowUtil.showToast(owner.context, R.string.plugin_downloading);
					break; 
				case DownloadManager.STATUS_RUNNING: 
					if (!owner.owner.handler.hasMessages(1)) {
						Message msg = owner.owner.handler.obtainMessage(1);
						owner.owner.handler.sendMessage(msg);
					}
					MeshowUtil.showToast(owner.context, R.string.plugin_downloading);
					break;
                case DownloadManager.STATUS_SUCCESSFUL :
                // Status 0 is not one of DownloadManager's status constants, and it is handled the
                // same way as success.
                case 0 :
                	if (owner.owner.dialog != null)
                		owner.owner.dialog.dismiss();
                	owner.owner.startPublish();
                	break;
                // A failed download is simply started again.
                case DownloadManager.STATUS_FAILED :
                	owner.owner.startDownload();
                	break;
                }
			}
		}
	}

}
