/*
 * Timer task for VerifyCodeActivity that runs once per tick and decrements the activity's shared
 * time counter. It posts what=2 to the activity's handler when the counter reaches zero, and
 * otherwise posts what=1 with the remaining seconds as a string.
 */
package com.galmeto.meshow.retrievepw;

import android.os.Message;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {
	final VerifyCodeActivity activity;
	CountdownTask(VerifyCodeActivity activity)
	{
		this.activity = activity;
	}
	
    @Override
    public final void run() {
        activity.time = activity.time - 1;
        if (activity.time == 0) {
            Message message = new Message();
            message.what = 2;
            activity.handler.sendMessage(message);
        } else {
            Message message = new Message();
            message.what = 1;
            message.obj = "" + activity.time;
            activity.handler.sendMessage(message);
        }
    }
}
