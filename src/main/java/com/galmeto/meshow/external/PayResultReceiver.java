/*
 * Broadcast receiver that forwards pay results to OpenPlatformWebview. An intent counts only when
 * its kk_appid extra equals the page's msAppid. Its params extra, the order id, is passed to
 * notifyPaySuccess, which calls the page's script; a null intent is ignored.
 */
package com.galmeto.meshow.external;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galmeto.meshow.util.LogUtil;

	final class PayResultReceiver extends BroadcastReceiver {

		final OpenPlatformWebview page;

		PayResultReceiver(OpenPlatformWebview page) {
			this.page = page;

		}

		@Override
		public final void onReceive(Context context, Intent intent) {
			LogUtil.logInfo(OpenPlatformWebview.TAG, "onReceive");
			if (intent != null && page.msAppid.equals(intent.getStringExtra("kk_appid"))) {
				LogUtil.logInfo(OpenPlatformWebview.TAG, "on receive pay result==orderid=" + intent.getStringExtra("params"));
				page.notifyPaySuccess(intent.getStringExtra("params"));
			}
		}

	}
