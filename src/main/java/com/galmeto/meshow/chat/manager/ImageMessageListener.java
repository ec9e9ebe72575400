/*
 * Callbacks that ImageMessageSender uses to build a picture message and to report list refreshes,
 * upload starts, upload results and failures back to its owner.
 */
package com.galmeto.meshow.chat.manager;

import com.galmeto.meshow.chat.model.ChatTextItem;

public interface ImageMessageListener {
	public void onReflashList(ChatTextItem message);
	public void onRestartTime(ChatTextItem message);
	public void onSendImage(ChatTextItem message);
	public void onUpdateBitmapMessage(ChatTextItem message);
	public void onInitFailed(ChatTextItem message);
	public ChatTextItem onCreateBitmapMessage(String path, String name, int width, int height);
}
