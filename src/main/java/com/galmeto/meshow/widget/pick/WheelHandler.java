package com.galmeto.meshow.widget.pick;

import android.os.Handler;
import android.os.Message;

/**
 * Drives a wheel's scroll animation: each message moves the wheel by the scroller's step and
 * posts itself again until the scroller finishes; then a fling (message 0) snaps to the nearest
 * item and a snap (message 1) finishes scrolling.
 */
final class WheelHandler extends Handler {
	final WheelView view;

	WheelHandler(WheelView view) {
		this.view = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		view.scroller.computeScrollOffset();
		int y = view.scroller.getCurrY();
		int delta = view.lastScrollY - y;
		view.lastScrollY = y;
		if (delta != 0) WheelView.doScroll(view, delta);
		if (Math.abs(y - view.scroller.getFinalY()) < 1) view.scroller.forceFinished(true);
		if (!view.scroller.isFinished()) {
			view.handler.sendEmptyMessage(msg.what);
		} else if (msg.what == 0) {
			view.scrollToNearestItem();
		} else {
			view.finishScrolling();
		}
	}
}
