/*
 * Click handler for the go-live row of the publish options. When the adapter's context is already
 * a ChatRoom, it posts an AppMessage with code 2024 on the MessageBus instead of opening another
 * room. Otherwise it starts ChatRoom with the current user's id as roomId and isLive set to true.
 * In both cases it then dismisses the publish dialog if one exists.
 */
package com.galmeto.meshow.widget;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

final class ChatRoomClickListener implements View.OnClickListener {

	final PublishOptionAdapter owner;

	ChatRoomClickListener(PublishOptionAdapter owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (owner.context != null && owner.context instanceof ChatRoom) {
			AppMessage message = new AppMessage(2024, 0, 0, null, null, null);
			MessageBus.getInstance().sendMessage(message);
		} else {
			Intent intent = new Intent(owner.context, ChatRoom.class);
			intent.putExtra("roomId", UserManager.getInstance().getUserId());
			intent.putExtra("isLive", true);
			owner.context.startActivity(intent);
		}
		if (owner.owner.dialog != null)
			owner.owner.dialog.dismiss();
	}

}
