/*
 * Runnable that asks HttpManager for the user profile, then the user detail, of the card's userId.
 * It adds each task that is not null to the card's task manager.
 */
package com.galmeto.meshow.main;

import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.http.HttpManager;

final class NameCardTaskRunnable implements Runnable {
	final NameCard card;
	
	NameCardTaskRunnable(NameCard nameCard) {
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
