/*
 * Register link in the kind 0 register prompt. A click runs LinkSpan's handling and then sends a
 * fixed registration URL to the ChatRoom's UrlListener, if the context is a ChatRoom and a
 * listener is set.
 */
package com.galmeto.meshow.chat;

import android.content.Context;
import android.view.View;

import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.room.chat.LinkSpan;
import com.galmeto.meshow.room.chat.txt2html.UrlListener;

final class RegisterLinkSpan extends LinkSpan {

	final Context context;

	RegisterLinkSpan(Context context) {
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
