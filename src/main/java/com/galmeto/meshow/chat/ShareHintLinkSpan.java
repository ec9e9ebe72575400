/*
 * A clickable text span. When tapped, it passes a fixed share page address to the chat room's URL
 * listener, and it draws its text in a fixed colour with no underline.
 */
package com.galmeto.meshow.chat;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.View;

import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.room.chat.LinkSpan;
import com.galmeto.meshow.room.chat.txt2html.UrlListener;

final class ShareHintLinkSpan extends LinkSpan {

    final Context context;

    ShareHintLinkSpan(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(View widget) {
        super.onClick(widget);
        // The context must be a ChatRoom or this cast throws. If no listener is set, the click
        // does only the base action.
        UrlListener listener = ((ChatRoom) context).getUrlListener();
        if (listener != null)
            listener.onUrlClick("http://www.liveshow.example/share");
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        ds.setColor(Color.parseColor("#FF6934"));
        ds.setUnderlineText(false);
    }

}
