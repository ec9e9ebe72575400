/*
 * OK button of the room password prompt. It sends an enter-room message with the room id and the
 * typed password, with 0 and -1 as the last two arguments. If a progress dialog exists, its text
 * switches to the verifying-password message and it is shown until the room responds.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.R;

import android.content.DialogInterface;

import com.galmeto.meshow.net.socket.ChatMessageFactory;
import com.galmeto.meshow.widget.DialogBuilder;

final class ChatRoomSendMessageListener implements DialogInterface.OnClickListener {

	final ChatRoom room;
	/**
	 * This is the builder that owns the password input.
	 */
	final DialogBuilder dialog;

	ChatRoomSendMessageListener(ChatRoom room, DialogBuilder dialog) {
		this.room = room;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String msg = ChatMessageFactory.buildEnterRoom(
				room.mRoomId, this.dialog.getInputView().getText()
						.toString(), 0, -1);
		room.mMessageMgr.sendMessage(msg);

		if (room.mProgress != null) {
			room.mProgress.setMessage(room
					.getString(R.string.verifyingPassword));
			room.showProgress(true);
		}
	}

}
