/*
 * Toggles playback of a voice message when its bubble is tapped. The message's retrying flag marks
 * it as playing. With the flag set, a tap clears it and stops the shared RoomAudioPlayer. With it
 * clear, a tap plays the content URL (or the path when the content is empty), sets the flag and
 * posts an AppMessage with code 7037 and the message key.
 */
package com.galmeto.meshow.chat.adapter.item;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.galmeto.meshow.roomchat.RoomAudioPlayer;
import com.galmeto.meshow.chat.model.ChatMessage;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

final class VoicePlayClickListener implements View.OnClickListener {
	
	final SelectableMessageItemView owner;

	VoicePlayClickListener(SelectableMessageItemView owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		// Items that are not ChatMessage are ignored.
		if (owner.message instanceof ChatMessage) {
			ChatMessage msg = (ChatMessage) owner.message;
			if (msg.isRetrying()) {
				msg.setRetrying(false);
				RoomAudioPlayer.getInstance().stop();
				Log.i("aaa", "RoomPlayer >>> stopplay");
			} else {
				String url = TextUtils.isEmpty(msg.getContent()) ? msg.getPath() : msg.getContent();
				
				msg.setRetrying(true);
				RoomAudioPlayer.getInstance().playUrl(url, new VoicePlayEndListener(msg));
				Log.i("aaa", "RoomPlayer >>> startPlay");
				MessageBus.getInstance().sendMessage(new AppMessage(7037, 0, null ,owner.message.getKey()));
			}
		}
	}
}
