/*
 * Shows one chat line as text, turning emoticon markup into spans and binding any GifEmoticonSpan
 * found to this view through setView. refreshDelayed posts a RefreshTask that invalidates the view
 * if it is shown, and both ways of setting text first cancel any pending refresh. setTextColor is
 * overridden to remember the color, so emoticon spans are built in it.
 */
package com.galmeto.meshow.chat.view;

import com.galmeto.meshow.R;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import com.galmeto.meshow.chat.ChatMessageFormatter;
import com.galmeto.meshow.chat.model.ChatItem;
import com.galmeto.meshow.room.EmoManager;
import com.galmeto.meshow.room.chat.GifEmoticonSpan;

public class ChatItemView extends TextView {
    final String tag = ChatItemView.class.getName();
    private ChatItem data;

    /**
     * Kept in step by setTextColor and passed to buildSpannable; initStyle sets it from chat_text
     * during construction.
     */
    private int textColor = 0;

    public ChatItemView(Context context) {
        super(context);
        initStyle();
    }

    public ChatItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle();
    }

    public ChatItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initStyle();
    }

    @Override
    public void setTextColor(int color) {
        // Stored before super is called, so emoticons built afterwards use the same color.
        textColor = color;
        super.setTextColor(color);
    }

    private void initStyle() {
        setGravity(Gravity.CENTER_VERTICAL);
        setTextSize(14);
        setTextColor(getContext().getResources().getColor(
                R.color.chat_text));
        // Resource id 0 removes any background.
        setBackgroundResource(0);
    }

    private final Runnable refreshTask = new RefreshTask(this);

    public final void refresh() {
        refreshDelayed(0);
    }

    /**
     * Each call posts the same Runnable again. Both text setters remove every pending copy before
     * changing the content.
     */
    public final void refreshDelayed(int millis) {
        postDelayed(refreshTask, millis);
    }

    /**
     * Null or empty text clears the view. With enableEmoji false the raw string is shown;
     * otherwise emoticons are drawn in textColor.
     */
    public final void setTextWithEmoji(String text, boolean enableEmoji) {
        removeCallbacks(refreshTask);
        if (TextUtils.isEmpty(text)) {
            setText("");
        } else {
            if (enableEmoji) {
                EmoManager emoManager = EmoManager
                        .getStaticInstance(getContext());
                CharSequence spannable = emoManager.buildSpannable(text
                        .toString(), textColor);
                SpannableStringBuilder ssb = new SpannableStringBuilder(
                        spannable);
                GifEmoticonSpan gifSpans[] = ssb.getSpans(0, ssb.length(),
                        GifEmoticonSpan.class);
                if (gifSpans != null) {
                    for (GifEmoticonSpan span : gifSpans) {
                        span.setView(this);
                    }
                }
                setText(ssb);
            } else {
                setText(text);
            }
        }
    }

    public final void setData(ChatItem data) {
        Log.i(tag, "emos setData >>> " + this.data + " > " + data);
        // Passing the same reference again skips all work, so changes made inside that same item
        // object are not re-rendered.
        if (this.data != data) {
            this.data = data;
            removeCallbacks(refreshTask);
            SpannableStringBuilder text = ChatMessageFormatter.format(this.data,
                    getContext(), this);
            if (text == null || text.length() <= 0) {
                setText("");
            } else if (this.data.isHidden()) {
                EmoManager emoManager = EmoManager
                        .getStaticInstance(getContext());
                CharSequence spannable = emoManager.buildSpannable(text
                        .toString(), textColor);
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                ssb.append(spannable);
                GifEmoticonSpan gifSpans[] = ssb.getSpans(0, ssb.length(),
                        GifEmoticonSpan.class);
                Log.i(tag, "emos count >>> " + gifSpans.length);
                if (gifSpans != null) {
                    for (GifEmoticonSpan span : gifSpans) {
                        span.setView(this);
                    }
                }

                setText(ssb);
            } else {
                setText(text);
            }
        }
    }
}
