/*
 * On click, the card's popup window is always shown first. Visitors and users with an empty token
 * are then also sent to the login screen.
 */
package com.galmeto.meshow.main;

import android.text.TextUtils;
import android.view.View;

import com.galmeto.meshow.UserManager;

final class NameCardPopClickListener implements View.OnClickListener {
	final NameCard card;
	
	NameCardPopClickListener(NameCard nameCard) {
		card = nameCard;
	}

	@Override
	public final void onClick(View v) {
		card.showPopWindow(true);
		if (UserManager.getInstance().isVisitor()
				|| TextUtils.isEmpty(UserManager.getInstance().getToken())) {
			card.startLoginActivityForResult();
		}
	}

}
