/*
 * On a worker thread, asks the updater for a plugin update URL for version "1.0.0". If one comes
 * back it shows the update dialog; if not, it shows a failure toast.
 */
package com.galmeto.meshow.fillmoney;

import android.os.Looper;

import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.talk.R;

final class AlipayPluginCheckThread extends Thread {

	final AlipayActivity activity;
	final AlipayUpdater updater;

	AlipayPluginCheckThread(AlipayActivity act, AlipayUpdater updater) {
		this.activity = act;
		this.updater = updater;
	}

	@Override
	public final void run() {
		final String url = updater.checkUpdate("1.0.0");
		if (url != null) {
			// A dialog or toast built on a non-UI thread needs a Looper, and loop() keeps this
			// thread running so it can serve them.
			Looper.prepare();
			updater.showUpdateDialog(activity, url, false);
			Looper.loop();
		} else {
			Looper.prepare();
			MeshowUtil.showToast(activity, R.string.alipay_plugin_check_failed);
			Looper.loop();
		}
	}

}
