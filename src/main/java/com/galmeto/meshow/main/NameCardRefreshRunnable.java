/*
 * Refreshes the card's data by requesting the user profile and then the user detail for its
 * userId, registering each task that is not null with the card's task manager.
 */
package com.galmeto.meshow.main;

import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.http.HttpManager;

final class NameCardRefreshRunnable implements Runnable {
	final NameCard card;
	
	NameCardRefreshRunnable(NameCard nameCard) {
		card = nameCard;
	}

	@Override
	public final void run() {
		ServerTask task = HttpManager.getInstance().requestUserProfile(card.userId);
		if (task != null)
			card.taskManager.addCallback(task);
		task = HttpManager.getInstance().requestUserDetail(card.userId);
		if (task != null)
			card.taskManager.addCallback(task);
	}

}
