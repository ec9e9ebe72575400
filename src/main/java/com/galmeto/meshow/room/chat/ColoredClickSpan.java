/*
 * Clickable text span drawn in a fixed link colour without underline; a click only asks the widget
 * to redraw.
 */
package com.galmeto.meshow.room.chat;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.view.View;

public class ColoredClickSpan extends ClickableSpan {
	public static final int linkColor = Color.parseColor("#11c1cc");

	/**
	 * Draw colour; in the shown code it stays linkColor.
	 */
	private int color = linkColor;

	@Override
	public CharacterStyle getUnderlying() {
		return super.getUnderlying();
	}

	@Override
	public void onClick(View widget) {
		// postInvalidate queues a redraw, so it can be called from any thread.
		widget.postInvalidate();
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(color);
		// 去掉下划线
		ds.setUnderlineText(false);

	}
}
