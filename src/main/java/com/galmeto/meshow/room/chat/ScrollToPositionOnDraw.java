package com.galmeto.meshow.room.chat;

import android.view.ViewTreeObserver;

final class ScrollToPositionOnDraw implements
		ViewTreeObserver.OnPreDrawListener {
	final HistoryHandler handler;
	final int position;
	ScrollToPositionOnDraw(HistoryHandler handler, int position){
		this.handler = handler;
		this.position = position;
	}
	@Override
	public final boolean onPreDraw() {
		// The listener removes itself so it acts on one draw only.
		handler.host.listView.getViewTreeObserver()
				.removeOnPreDrawListener(this);
		int pos = position;
		// The saved row is clamped to the last index: row 12 with 10 items becomes 9.
		if(position > handler.host.adapter.getCount()-1 ){
			pos = handler.host.adapter.getCount()-1;
		}
		handler.host.listView.setSelection(pos);
		// Returning false cancels this frame, so the list draws again at the new selection.
		return false;
	}
}
