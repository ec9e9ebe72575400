/*
 * Dismisses the card's mRoomPoper popup, then opens the login activity, which is resolved by class
 * name at run time; if that class can't be loaded, the stack trace is printed and nothing opens.
 */
package com.galmeto.meshow.main.mynamecard;

import android.content.Intent;
import android.view.View;

final class LoginClickListener implements View.OnClickListener {
	
	final UserNameCard card;
	
	LoginClickListener( UserNameCard card ) {
		
		this.card = card;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public final void onClick(View view) {

		card.mRoomPoper.dismiss();
		Intent login;
		try {
			
			login = new Intent( card, Class.forName("com.galmeto.meshow.account.UserLogin"));
		} catch (Exception e) {

			e.printStackTrace();
			return;
		}
		card.startActivity(login);
	}
}
