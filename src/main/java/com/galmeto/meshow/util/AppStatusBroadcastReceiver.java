/*
 * Listens for the AppStatusBroadscast action carrying an isForeground flag and turns each change
 * into a message on AppStatusHandler. handleForeground and handleBackground hold the work for each
 * state: starting auto-login or telling SessionManager about foreground, or telling it about
 * background. The constructor registers on the given context, and release unregisters from it.
 */
package com.galmeto.meshow.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.account.LoginHelper;
import com.galmeto.meshow.http.session.SessionManager;
import com.galmeto.statistics.StatService;

import java.util.Timer;
import java.util.TimerTask;

public class AppStatusBroadcastReceiver extends BroadcastReceiver {

	/**
	 * 是否在前台
	 */
	private boolean isForeground = true;

	Context context;

	private static final String TAG = AppStatusBroadcastReceiver.class
			.getSimpleName();

	private Context appContext;

	private Handler handler = null;

	private Timer timer;

	private TimerTask timerTask;

	/** 回到前台且有网络时，未登录则自动登录，已登录则通知会话 */
	static void handleForeground(AppStatusBroadcastReceiver receiver) {
		// Acts only when getNetworkType is nonzero: with no profile and no login under way it
		// starts auto-login, with a profile outside offline mode it notifies the session, and a
		// login already under way does nothing.
		if (MeshowUtil.getNetworkType(receiver.context) != 0) {
			if (!UserManager.getInstance().isLoggingIn()
					&& UserManager.getInstance().getUserProfile() == null) {
				LoginHelper.getInstance();
				LoginHelper.startAutoLogin();
			} else if (UserManager.getInstance().getUserProfile() != null
					&& !UserManager.getInstance().isOfflineMode()) {
				SessionManager.getInstance().onAppForeground();
			}
		}
	}

	static void handleBackground() {
		if (!UserManager.getInstance().isOfflineMode()) {
			SessionManager.getInstance().onAppBackground();
		}
	}

	public AppStatusBroadcastReceiver(Context context) {
		this.context = context;
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.galmeto.meshow.util.AppStatusBroadscast");
		this.context.registerReceiver(this, filter);
		handler = new AppStatusHandler(this);
	}

	@Override
	public void onReceive(final Context context, Intent intent) {
		appContext = context;
		// A missing extra counts as foreground.
		isForeground = intent.getBooleanExtra("isForeground", true);
		// Dropping both pending codes leaves only the newest state queued, so quick switches are
		// not replayed.
		handler.removeMessages(1);
		handler.removeMessages(2);
		if (isForeground) {
			handler.sendEmptyMessage(1);
		} else { // 在后台
			handler.sendEmptyMessage(2);
		}
	}

	public final void release() {
		context.unregisterReceiver(this);
		context = null;
		if (timer != null) {
			LogUtil.logInfo(TAG, "cancel timer.");
			timer.cancel();
			timer = null;
			// Statistics
			StatService.getInstance().onBackground(StatHelper.CATEGORY_APP,
					StatHelper.EVENT_APP_BACKGROUND);
			StatService.getInstance().resume();
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}
}
