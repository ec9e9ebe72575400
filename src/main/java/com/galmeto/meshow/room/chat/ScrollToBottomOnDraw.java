package com.galmeto.meshow.room.chat;

import android.view.ViewTreeObserver;

final class ScrollToBottomOnDraw implements ViewTreeObserver.OnPreDrawListener {
	final ChatHistoryView host;
	ScrollToBottomOnDraw(ChatHistoryView host){
		this.host = host;
	}
	@Override
	public final boolean onPreDraw() {
		// One-shot: it removes itself before acting.
		host.listView.getViewTreeObserver().removeOnPreDrawListener(this);
		// With no adapter nothing is selected, but the frame is still skipped.
		if (host.adapter != null) {
			host.listView.setSelection(host.adapter.getCount() - 1);
		}
		return false;
	}
}
