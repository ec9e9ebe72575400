/*
 * On a dialog click, starts the UserLogin activity, which it looks up by class name, with the
 * extras backClass and roomId. It then finishes ChatRoom.instance if one is set. If the class
 * cannot be loaded, the stack trace is printed and the method returns without starting anything.
 */
package com.galmeto.meshow.room;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.galmeto.meshow.util.LogUtil;

final class LoginRedirectListener implements DialogInterface.OnClickListener {
	
	final Context context;
	final long roomId;
	
	LoginRedirectListener (Context context, long roomId){
		this.context = context;
		this.roomId = roomId;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	    Intent it = null;
		try {
			it = new Intent(context, Class.forName("com.galmeto.meshow.account.UserLogin"));
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		it.putExtra("backClass", "talk.chatroom");
		LogUtil.logInfo("onClick", "mRoomId->" + roomId);
		
		it.putExtra("roomId", roomId);
		context.startActivity(it);
		LogUtil.logVerbose("onClick", "loginPop finish");
		// The static instance is set to null after finish so that a later click does not finish
		// the same activity again.
		if (ChatRoom.instance != null) {
			ChatRoom.instance.finish();
			ChatRoom.instance = null;
		}
		LogUtil.logVerbose("onClick", "ChatRoom finish");
		
	}
}
