package com.galmeto.meshow.room.chat;

import android.view.ViewTreeObserver;

final class ScrollToLastItem implements ViewTreeObserver.OnPreDrawListener {
	final HistoryHandler handler;
	ScrollToLastItem(HistoryHandler handler){
		this.handler = handler;
	}
	@Override
	public final boolean onPreDraw() {
		// One-shot; the adapter must be non-null when this runs.
		handler.host.listView.getViewTreeObserver()
				.removeOnPreDrawListener(this);
		// Selects the last row; returning false skips this frame so the next draw shows it.
		handler.host.listView.setSelection(handler.host.adapter.getCount() - 1);
		
		return false;
	}
}
