/*
 * Updates the top bar's battery readout from messages that TopBarReceiver posts, with the charge
 * percentage in arg1. Message 0x23 shows a level bar scaled to that percentage; message 0x24 hides
 * the bar and shows the charging icon.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.R;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.galmeto.meshow.util.MeshowUtil;

final class BatteryHandler extends Handler {
    final RoomTopBar topBar;

    BatteryHandler(RoomTopBar topBar) {
        this.topBar = topBar;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0x23:
                topBar.batteryText.setText(msg.arg1 + "%");
                topBar.batteryLevelBar.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams =
                        topBar.batteryLevelBar.getLayoutParams();
                // The width scales a 14.5dp bar by arg1 percent, multiplying before the integer
                // division. If dpToPx returns 29, level 60 gives 29 * 60 / 100 = 17 px.
                layoutParams.width = MeshowUtil.dpToPx(
                        topBar.viewContext, 14.5f) * msg.arg1 / 100;
                topBar.batteryIcon.setImageResource(R.drawable.ic_battery);
                break;
            case 0x24:
                topBar.batteryText.setText(msg.arg1 + "%");
                topBar.batteryLevelBar.setVisibility(View.GONE);
                topBar.batteryIcon.setImageResource(R.drawable.ic_battery_charging);
                break;
            default:
                break;
        }
    }
}
