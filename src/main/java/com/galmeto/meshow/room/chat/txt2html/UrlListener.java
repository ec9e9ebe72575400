package com.galmeto.meshow.room.chat.txt2html;

/** Told when a link in a room text is tapped. */
public interface UrlListener {
	void onUrlClick(String url);
}
