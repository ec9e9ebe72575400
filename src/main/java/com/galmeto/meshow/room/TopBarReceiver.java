/*
 * Turns system broadcasts into top bar updates. A minute tick rewrites the clock, a battery change
 * becomes a percentage sent to batteryHandler, and a connectivity change refreshes the network
 * icon. Other actions are ignored.
 */
package com.galmeto.meshow.room;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Message;

import com.galmeto.meshow.util.LogUtil;

import java.util.Date;

final class TopBarReceiver extends BroadcastReceiver {
    final RoomTopBar topBar;

    TopBarReceiver(RoomTopBar topBar) {
        this.topBar = topBar;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_TIME_TICK)) {
            Date date = new Date(System.currentTimeMillis());
            String dateStr = topBar.timeFormat.format(date);
            topBar.timeView.setText(dateStr);
        } else if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
            // Missing extras default to -1. level stays 0 unless rawLevel is non-negative and
            // scale is positive, which also prevents division by zero. For example, rawLevel 45
            // with scale 50 gives 45 * 100 / 50 = 90.
            int rawLevel = intent.getIntExtra("level", -1);
            int scale = intent.getIntExtra("scale", -1);
            int batteryStatus = intent.getIntExtra("status", -1);
            int level = 0;
            if (rawLevel >= 0 && scale > 0) {
                level = (rawLevel * 100) / scale;
                LogUtil.logDebug("HDTop", "battery level = " + level);
            }

            int msgId = 0x23;
            // Status 2 is BatteryManager.BATTERY_STATUS_CHARGING and selects the charging message
            // 0x24; every other status, full included, uses 0x23.
            if (batteryStatus == 2) {
                msgId = 0x24;
            }
            // obtainMessage(what, arg1, arg2) places the level in arg1, where BatteryHandler reads
            // it.
            Message message = topBar.batteryHandler.obtainMessage(msgId,
                    level, 0);
            topBar.batteryHandler.sendMessage(message);
            LogUtil.logDebug("HDTop", "battery status = "
                    + batteryStatus);

        } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            topBar.updateNetworkIcon();
        }
    }
}
