package com.galmeto.meshow.room.chat.txt2html;

import android.text.Html;

/** The server's HTML text (dialogs, notices) as styled text; null stays null. */
public final class HtmlConverter {
	private HtmlConverter() {
	}

	public static CharSequence convert(String html) {
		return html == null ? null : Html.fromHtml(html);
	}
}
