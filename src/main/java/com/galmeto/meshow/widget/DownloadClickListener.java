/*
 * Click handler that closes the given dialog and enqueues a download request with the owner's
 * DownloadManager. The request is titled from resources and saved as xiaoying.apk under
 * meShow/cache/plugins/ in external public storage. On success it stores the returned id in
 * UserManager and sends what 1 to the owner's handler, the code DownloadProgressHandler treats as
 * a refresh. If enqueue throws, it shows a failure toast and returns without storing an id.
 */
package com.galmeto.meshow.widget;

import android.app.Dialog;
import android.app.DownloadManager;
import android.net.Uri;
import android.os.Message;
import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;

final class DownloadClickListener implements View.OnClickListener {

	final PublishDialog owner;
	final Dialog dialog;

	DownloadClickListener(PublishDialog owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		LogUtil.logVerbose(owner.tag, "downloadXiaoyingApk");
		Uri uri = Uri.parse(null);
		DownloadManager.Request req = new DownloadManager.Request(uri);
		req.setTitle(owner.context.getString(R.string.plugin_download_title));
		req.setDestinationInExternalPublicDir("meShow/cache/plugins/", "xiaoying.apk");
		long id = 0;
		try {
			id = owner.downloadManager.enqueue(req);
		} catch (Exception e) {
			MeshowUtil.showLongToast(owner.context, R.string.plugin_download_failed);
			return;
		}
		UserManager.getInstance().setDownloadId(id);
		Message msg = owner.handler.obtainMessage(1);
		owner.handler.sendMessage(msg);
	}

}
