/*
 * Handles messages on the thread that created it. What 1 pushes card.mUserProfile into the
 * adapter. Codes 5, 7018 and 7035 toast the String in msg.obj: code 5 uses the application context
 * and the other two use the activity. Other codes are ignored.
 */
package com.galmeto.meshow.main.mynamecard;

import android.os.Handler;
import android.os.Message;

import com.galmeto.meshow.util.MeshowUtil;

final class CardMessageHandler extends Handler {
	
	final UserNameCard card;
	
	CardMessageHandler( UserNameCard card ) {
		
		this.card = card;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		
		switch (msg.what) {

		case 1:

			card.nameCardAdapter
					.setAnchorInfo(card.mUserProfile);
			break;

		case 5: {
			
			final String msgStr = ((String) msg.obj);
			MeshowUtil.showToast(
					card.getApplicationContext(),
					msgStr);
		}
			break;

		case 7018:
		case 7035:

		{
			final String msgStr = ((String) msg.obj);
			MeshowUtil.showToast(
					card,
					msgStr);
		}
			break;
		}
	}
}
