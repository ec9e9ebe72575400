/*
 * Handles the broadcast whose action is meshow.action.send.sms and reposts it on the MessageBus as
 * type 10095 with the intent's time extra; the second argument is -1 when the result code is
 * RESULT_OK and 0 otherwise. Broadcasts with any other action are ignored.
 */
package com.galmeto.meshow.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

public class SendReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("meshow.action.send.sms".equals(intent.getAction())) {
            if (getResultCode() == Activity.RESULT_OK) {
                MessageBus.getInstance().sendMessage(
                        new AppMessage(10095, -1, 0, intent.getStringExtra("com.galmeto.meshow.main.SendReceiver.time"), null, null));
            } else {
                MessageBus.getInstance().sendMessage(
                        new AppMessage(10095, 0, 0, intent.getStringExtra("com.galmeto.meshow.main.SendReceiver.time"), null, null));
            }
        }
    }

}
