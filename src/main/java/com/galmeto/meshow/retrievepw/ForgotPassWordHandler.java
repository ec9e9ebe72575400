/*
 * Handler created as a field of ForgotPassWordActivity, so it runs on the thread that builds the
 * activity. It handles what=2, posted after a successful SMS request, by removing the activity's
 * MessageBus listener and clearing the key. It ignores any other value.
 */
package com.galmeto.meshow.retrievepw;

import android.os.Handler;
import android.os.Message;

import com.galmeto.meshow.util.MessageBus;

final class ForgotPassWordHandler extends Handler {
	final ForgotPassWordActivity activity;
	ForgotPassWordHandler(ForgotPassWordActivity activity)
	{
		this.activity = activity;
	}
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {

        case 2:
            if (activity.mCallbackKey != null){
                MessageBus.getInstance().removeListener(activity.mCallbackKey);
                activity.mCallbackKey = null;
            }
            break;
        }
    }
}
