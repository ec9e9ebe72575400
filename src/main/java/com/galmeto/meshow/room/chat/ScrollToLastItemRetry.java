package com.galmeto.meshow.room.chat;

import android.view.ViewTreeObserver;

final class ScrollToLastItemRetry implements ViewTreeObserver.OnPreDrawListener {
	final HistoryHandler handler;
	ScrollToLastItemRetry(HistoryHandler handler){
		this.handler = handler;
	}
	@Override
	public final boolean onPreDraw() {
		// One-shot; the adapter must be non-null when this runs.
		handler.host.listView.getViewTreeObserver()
				.removeOnPreDrawListener(this);
		// Selects the last row and skips this frame, as message 6 expects.
		handler.host.listView.setSelection(handler.host.adapter.getCount() - 1);
		return false;
	}
}
