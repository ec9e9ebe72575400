/*
 * On a worker thread, checks for an update to the installed version name. If a URL comes back it
 * shows the update dialog; otherwise it only logs that the version is current.
 */
package com.galmeto.meshow.fillmoney;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.text.TextUtils;

import com.galmeto.meshow.util.LogUtil;

final class AlipayVersionCheckThread extends Thread {

	final AlipayActivity activity;
	final AlipayUpdater updater;
	final PackageInfo packageInfo;

	AlipayVersionCheckThread(AlipayActivity activity, AlipayUpdater updater, PackageInfo packageInfo) {
		this.activity = activity;
		this.updater = updater;
		this.packageInfo = packageInfo;
	}

	@Override
	public final void run() {
		final String url = updater.checkUpdate(packageInfo.versionName);
		// Both a null and an empty URL count as up to date, so no toast is shown. The dialog here
		// is opened with the flag set to true.
		if (!TextUtils.isEmpty(url)) {
			Looper.prepare();
			updater.showUpdateDialog(activity, url, true);
			Looper.loop();
		} else {
			LogUtil.logInfo(AlipayActivity.TAG, "is new version");
		}
	}

}
