/*
 * Login link in the buildRegisterHint prompt. After LinkSpan's own click handling it passes a
 * fixed login URL to the UrlListener of the ChatRoom it was built with, and it does nothing in any
 * other context or when there is no listener.
 */
package com.galmeto.meshow.chat;

import android.content.Context;
import android.view.View;

import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.room.chat.LinkSpan;
import com.galmeto.meshow.room.chat.txt2html.UrlListener;

final class LoginLinkSpan extends LinkSpan {

	final Context context;

	LoginLinkSpan(Context context) {
		this.context = context;
	}

	@Override
	public final void onClick(View widget) {
		super.onClick(widget);
		if (context instanceof ChatRoom) {
			UrlListener mUrlListener = ((ChatRoom) context).getUrlListener();
			if (mUrlListener != null) {
				mUrlListener.onUrlClick("http://www.live.example/loginFromRoom");
			}
		}
			
	}

}
