/*
 * Handler that applies show and hide requests to a MarqueeView's visibility on the looper of the
 * thread that creates it, which MarqueeView does in its constructors.
 */
package com.galmeto.meshow.room.gift;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class MarqueeHandler extends Handler {

	public final static int MSG_WHAT_SHOW = 2;

	public final static int MSG_WHAT_HIDE = 1;

	final MarqueeView view;

	MarqueeHandler(MarqueeView marqueeView) {
		this.view = marqueeView;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_WHAT_SHOW:
			view.setVisibility(View.VISIBLE);
			break;
		case MSG_WHAT_HIDE:
			view.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}
}
