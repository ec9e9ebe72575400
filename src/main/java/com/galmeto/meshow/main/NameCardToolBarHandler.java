/*
 * Slides the card's toolbar into view with the kk_toolbar_slide_in animation whenever any message
 * arrives. The message content is ignored, and nothing happens when the card's isMySelf flag is
 * set.
 */
package com.galmeto.meshow.main;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.galmeto.talk.R;

final class NameCardToolBarHandler extends Handler {
	final NameCard card;
	
	NameCardToolBarHandler(NameCard nameCard) {
		card = nameCard;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		if (!card.isMySelf) {
			Animation slideAnimation = AnimationUtils
					.loadAnimation(card,
							R.anim.kk_toolbar_slide_in);
			// Visibility is set first so the slide-in animation plays on a view that is shown.
			card.mToolBar.setVisibility(View.VISIBLE);
			card.mToolBar.startAnimation(slideAnimation);
		}
	}

}
