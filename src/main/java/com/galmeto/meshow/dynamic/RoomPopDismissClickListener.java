/*
 * Close button of the room popup: dismisses the activity's mRoomPoper.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

/**
 * 弹出房间pop监听关闭事件。
 *
 */
final class RoomPopDismissClickListener implements android.view.View.OnClickListener {
	
	RoomPopDismissClickListener(MessageDetailedImage messageDetailedImage)
	{
		super();
		this.activity=messageDetailedImage;
	}
	final MessageDetailedImage activity;
	@Override
	public final void onClick(View view) {
		
		activity.mRoomPoper.dismiss();
		
	}
}
