/*
 * Drives the activity's get-code button from messages: what 1 shows msg.obj followed by the
 * again_verify_code text and keeps the button disabled, while what 2 restores the
 * get_verify_code_ret label, enables the button and cancels the activity's timer.
 */
package com.galmeto.meshow.retrievepw;

import android.os.Handler;
import android.os.Message;

import com.galmeto.talk.R;

final class VerifyCodeHandler extends Handler {
	final VerifyCodeActivity activity;
	
	VerifyCodeHandler (VerifyCodeActivity verifyCodeActivity) {
		activity = verifyCodeActivity;
	}

	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The cast runs for every message, so obj must be a String or null even when what is 2.
		String s = (String)msg.obj;
		switch (msg.what) {
		case 1:
			activity.getVodeBtn.setText(s + activity.getString(R.string.again_verify_code));
			activity.getVodeBtn.setEnabled(false);
			break;
			
		case 2:
			activity.getVodeBtn.setText(R.string.get_verify_code_ret);
			activity.getVodeBtn.setEnabled(true);
			activity.timer.cancel();
			break;
		}
	}
}
