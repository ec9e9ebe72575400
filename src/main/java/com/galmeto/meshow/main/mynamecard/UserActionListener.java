/*
 * Click handler that calls MeshowUtil.openUserRegister with the card's user id, then dismisses the
 * mRoomPoper popup.
 */
package com.galmeto.meshow.main.mynamecard;

import android.view.View;

import com.galmeto.meshow.util.MeshowUtil;

final class UserActionListener implements View.OnClickListener {
	
	final UserNameCard card;
	
	UserActionListener( UserNameCard card ) {
		
		this.card = card;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public final void onClick(View view) {

		MeshowUtil.openUserRegister(card.userId);
		card.mRoomPoper.dismiss();
	}
}
