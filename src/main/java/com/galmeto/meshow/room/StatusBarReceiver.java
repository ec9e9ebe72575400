/*
 * Keeps the top bar's status display current from system broadcasts. Each time tick rewrites the
 * clock text, battery changes become a percentage handed to the manager's message handler, and
 * connectivity changes refresh the network icon.
 */
package com.galmeto.meshow.room;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Message;

import com.galmeto.meshow.util.LogUtil;

import java.util.Date;

final class StatusBarReceiver extends BroadcastReceiver {
    final RoomHdTopBarManager roomPage;

    StatusBarReceiver(RoomHdTopBarManager roomHdTopBarManager) {
        super();
        roomPage = roomHdTopBarManager;
    }

    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_TIME_TICK)) {
            Date date = new Date(System.currentTimeMillis());
            String s = roomPage.timeFormat.format(date);
            roomPage.clockView.setText(s);
            return;
        }
        if (action
                .equals(Intent.ACTION_BATTERY_CHANGED)) {
            // Missing extras default to -1 and leave the percentage at 0; otherwise a level of 45
            // on a scale of 50 gives 100*45/50 = 90, with integer division rounding down.
            int level = intent.getIntExtra("level", -1);
            int scale = intent.getIntExtra("scale", -1);
            int status = intent.getIntExtra("status", -1);
            int batteryLev = 0;
            if (level >= 0 && scale > 0) {
                batteryLev = 100 * level / scale;
                LogUtil.logDebug("HDTop", "battery level = " + batteryLev);
            }
            // Status 2 is BatteryManager's charging status and selects message 36 instead of 35;
            // arg1 carries the percentage.
            int what = 35;
            if (status == 2)
                what = 36;
            Message message = roomPage.roomMessageHandler.obtainMessage(what, batteryLev, 0);
            roomPage.roomMessageHandler.sendMessage(message);
            LogUtil.logDebug("HDTop",
                    (new StringBuilder()).append("battery status = ").append(status)
                            .toString());
        } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            roomPage.updateNetworkIcon();
        }
    }
}
