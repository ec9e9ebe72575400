package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

// the text view for item in chat view
public class ChatItemView extends TextView {

	private final Runnable refreshTask = new ChatItemInvalidator(this);
	
	/**
	 * Instantiates a new chat item view.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 */
	public ChatItemView(Context context, AttributeSet attrs) {
		// Only the (Context, AttributeSet) constructor exists, so this view is built by layout
		// inflation or with explicit attributes.
		super(context, attrs);
	}
}
