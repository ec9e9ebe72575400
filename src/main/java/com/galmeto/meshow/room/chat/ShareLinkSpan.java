/*
 * Link span for the share text in RoomModeChatItem: a click hands a fixed share address to the
 * UrlListener, and the span draws in orange-red without underline.
 */
package com.galmeto.meshow.room.chat;

import android.text.TextPaint;
import android.view.View;

import com.galmeto.meshow.room.chat.txt2html.UrlListener;

final class ShareLinkSpan extends LinkSpan {
	final RoomModeChatItem owner;
	final UrlListener listener;

	ShareLinkSpan(RoomModeChatItem owner, UrlListener linkListener) {
		this.owner = owner;
		listener = linkListener;
	}

	@Override
	public final void onClick(View widget) {
		// Runs LinkSpan's own click handling first; a null listener then skips the callback.
		super.onClick(widget);
		String url = "http://www.liveshow.example/share";
		if (listener != null) {
			listener.onUrlClick(url);

		}		
	}

	@Override
	public final void updateDrawState(TextPaint ds) {
		ds.setColor(RoomModeChatItem.orangeRedColor);
		/* 去掉下划线 */
		ds.setUnderlineText(false);
	}
}
