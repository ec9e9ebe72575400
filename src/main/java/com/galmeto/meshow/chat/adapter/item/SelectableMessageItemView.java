/*
 * Row view for voice messages. It replaces the parent's text bubbles with VoiceMessageView
 * bubbles, binds only the visible side, and installs play on click and a status menu on long
 * press.
 */
package com.galmeto.meshow.chat.adapter.item;

import android.content.Context;
import android.view.View;

import com.galmeto.meshow.chat.model.ChatItem;
import com.galmeto.meshow.chat.view.VoiceMessageView;

public final class SelectableMessageItemView extends MessageItemView {
	

	public SelectableMessageItemView(Context context) {
		super(context);
	}

	private VoiceMessageView selfChatItem;
	private VoiceMessageView otherChatItem;

	/**
	 * Called from the parent constructor before this class's own fields are set up. The
	 * assignments persist because these fields have no initializers that would overwrite them
	 * afterwards.
	 */
	@Override
	protected final View createItemView(boolean self) {
		VoiceMessageView target;
		if (self) {
			selfChatItem = new VoiceMessageView(getContext());
			target = selfChatItem;
		} else {
			otherChatItem = new VoiceMessageView(getContext());
			target = otherChatItem;
		}
		return target;
	}

	@Override
	protected final void bindContent(boolean self, ChatItem data) {
		// Unlike the parent, the hidden side is not cleared, and the boolean passed tells the
		// bubble which side it is on.
		if (self) {
			selfChatItem.setData(data, true);
		} else {
			otherChatItem.setData(data, false);
		}
	}

	public final void setItemsSelectable(boolean b) {
		if (selfChatItem != null) {
			selfChatItem.setShowLabel(b);
		}
		if (otherChatItem != null) {
			otherChatItem.setShowLabel(b);
		}
	}

	@Override
	protected final View.OnClickListener createClickListener() {
		return new VoicePlayClickListener(this);
	}
	
	@Override
	protected final OnLongClickListener createLongClickListener() {
		return new MessageLongClickListener(this);
	}
}
