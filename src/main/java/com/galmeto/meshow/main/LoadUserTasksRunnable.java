/*
 * Starts two server requests for the card's user, first the name card data and then the user
 * tasks. Each task returned is registered with the card's task manager; a null task is skipped.
 */
package com.galmeto.meshow.main;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.ServerTask;

final class LoadUserTasksRunnable implements Runnable {
	final NameCard card;

	LoadUserTasksRunnable(NameCard card) {
		this.card = card;
	}

	@Override
	public void run() {
		ServerTask dzTask = HttpManager.getInstance().requestNameCard(card.userId);
		if (dzTask != null) {
			card.taskManager.addCallback(dzTask);
		}
		ServerTask qzTask = HttpManager.getInstance().requestUserTasks(card.userId);
		if (qzTask != null) {
			card.taskManager.addCallback(qzTask);
		}
	}
}
