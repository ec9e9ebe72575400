/*
 * Handler tied to the activity that passes every message to the base Handler without acting on any
 * message code.
 */
package com.galmeto.meshow.match;

import android.os.Handler;
import android.os.Message;

final class MatchInfoHandler extends Handler {

	final MatchInfoActivity activity;

	MatchInfoHandler(MatchInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
	}
}
