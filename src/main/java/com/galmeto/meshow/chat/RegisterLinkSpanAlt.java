/*
 * Register link in the login prompt from buildRegisterHint. It works like RegisterLinkSpan,
 * forwarding the same registration URL to the ChatRoom's UrlListener after LinkSpan's handling,
 * and ignores clicks outside a ChatRoom.
 */
package com.galmeto.meshow.chat;

import android.content.Context;
import android.view.View;

import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.room.chat.LinkSpan;
import com.galmeto.meshow.room.chat.txt2html.UrlListener;

final class RegisterLinkSpanAlt extends LinkSpan {

	final Context context;

	RegisterLinkSpanAlt(Context context) {
		this.context = context;
	}

	@Override
	public final void onClick(View widget) {
		super.onClick(widget);

		if (context instanceof ChatRoom) {
			UrlListener listener = ((ChatRoom) context).getUrlListener();
			if (listener != null) {
				listener.onUrlClick("http://www.live.example/registerFromRoom");
			}
		}
	}

}
