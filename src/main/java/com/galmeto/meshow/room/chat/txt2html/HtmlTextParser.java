/*
 * Converts server HTML through HtmlConverter, then replaces each URLSpan with a ClickableSpan over
 * the same range that passes the link's URL to the listener.
 */
package com.galmeto.meshow.room.chat.txt2html;

import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

/** A room's HTML system text with each link handed to the url listener instead of the browser. */
public final class HtmlTextParser {
	private HtmlTextParser() {
	}

	public static CharSequence parse(String html, final UrlListener listener) {
		CharSequence text = HtmlConverter.convert(html);
		// Null HTML returns null, and a null listener returns the converted text with its URL
		// spans unchanged.
		if (text == null || listener == null)
			return text;
		SpannableStringBuilder b = new SpannableStringBuilder(text);
		for (final URLSpan span : b.getSpans(0, b.length(), URLSpan.class)) {
			int start = b.getSpanStart(span), end = b.getSpanEnd(span);
			// The URLSpan is removed first so the range keeps only the listener's click handling.
			b.removeSpan(span);
			b.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					listener.onUrlClick(span.getURL());
				}
			}, start, end, 0);
		}
		return b;
	}
}
