/*
 * Posts an auto-cancelling notification that opens MainActivity, keyed by a rotating id recorded
 * against the other user's id, and cancels all recorded notifications at once.
 */
package com.galmeto.meshow.util;

import com.galmeto.meshow.R;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.galmeto.meshow.call.model.CallCancelMessage;
import com.galmeto.meshow.main.MainActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class NotificationHelper {

	@SuppressWarnings("rawtypes")
	private static Map notifyIds = new HashMap();

	private static int notifyCounter = 0;

	/**
	 * 弹出通知，点击后进入 MainActivity
	 * 
	 * @param context
	 */
	public static void showNotification(Context context,
			CallCancelMessage msg) {
		// The counter cycles: a call at 100 uses request code 100 and notify id 8181, and the next
		// resets it and uses code 0 and id 8081.
		if (notifyCounter > 100) {
			notifyCounter = 0;
		}
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent intent = new Intent();
		intent.setClass(context, MainActivity.class);
		intent.putExtra("kktalk.notify.oto.action", "actorOff");
		// Each request code differs from the one before it, so PendingIntent returns a separate
		// intent instead of reusing the one with the same code.
		PendingIntent pendingIntent = PendingIntent.getActivity(context,
				notifyCounter++, intent, 0);

		String contentText = context.getString(R.string.notify_content);
		Notification.Builder builder = new Notification.Builder(context);
		builder.setSmallIcon(R.drawable.notify_icon);
		builder.setContentTitle(context.getString(R.string.notify_title));
		builder.setContentText(contentText);
		builder.setTicker(String.format("[%s]%s",
				context.getString(R.string.notify_ticker_prefix), contentText));
		builder.setContentIntent(pendingIntent);

		Notification notification = builder.getNotification();
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		nm.notify(getNotifyId(msg.getUserId()), notification);
	}

	/**
	 * @param userId
	 *            对方id
	 */
	@SuppressWarnings("unchecked")
	private static int getNotifyId(int userId) {
		// Reads the counter after the post-increment, so ids run from 8081 to 8181; a reused id
		// replaces the earlier notification that had it.
		int notifyId = 8080 + notifyCounter;
		synchronized (notifyIds) {
			// Every id issued is kept, so cancelAll cancels each shown notification.
			notifyIds.put(notifyId, userId);
		}
		return notifyId;
	}

	/**
	 * 一次移除所有已发出的通知
	 * 
	 * @param context
	 */
	public static void cancelAll(Context context) {
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Iterator it = notifyIds.keySet().iterator();
		synchronized (notifyIds) {
			while (it.hasNext()) {
				nm.cancel((Integer) it.next());
			}
			notifyIds.clear();
		}
	}
}
