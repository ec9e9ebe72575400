/*
 * One-shot pre-draw hook that moves the message list to the scroll position saved in the contact
 * info, then unregisters itself so it runs only once.
 */
package com.galmeto.meshow.chat.activity;

import android.view.ViewTreeObserver;

final class ScrollOnPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

	final MessageActivityHolder host;

	ScrollOnPreDrawListener(MessageActivityHolder host) {
		this.host = host;
	}

	@Override
	public final boolean onPreDraw() {
		host.activity.mListView.getViewTreeObserver().removeOnPreDrawListener(this);
		host.activity.mListView.setSelection(host.activity.mContactInfo.getScrollPosition());
		// Returning false cancels this drawing pass, so the list is drawn at its new selection.
		return false;
	}
}
