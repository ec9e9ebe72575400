/*
 * Scrolls the NameCard photo strip to its end when message 1 arrives and drops every other
 * message. Because dispatchMessage is overridden, posted Runnables do not run.
 */
package com.galmeto.meshow.main;

import android.os.Handler;
import android.os.Message;

final class PhotoScrollHandler extends Handler {
	final NameCard card;

	PhotoScrollHandler(NameCard card) {
		super();
		this.card = card;
	}

	@Override
	public void dispatchMessage(Message msg) {
		switch (msg.what) {
		case 1:
			card.mPhotoScroller.scrollToEnd();
			break;
		default:
			break;
		}
	}
}
