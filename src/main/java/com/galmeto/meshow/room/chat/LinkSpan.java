/*
 * Clickable span drawn underlined in a fixed blue highlight color; a click only schedules a redraw
 * of the widget.
 */
package com.galmeto.meshow.room.chat;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class LinkSpan extends ClickableSpan {
    public static final int highlightColor = Color.parseColor("#0303EE");

    @Override
    public void onClick(View widget) {
        widget.postInvalidate();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(highlightColor);
        ds.setUnderlineText(true);
    }
}
