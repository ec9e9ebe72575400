/*
 * Runs on the thread started by NameCardPhotoHandler. It requests the user profile and then the
 * user detail for the handler's card, and registers each task that is not null with the card's
 * task manager.
 */
package com.galmeto.meshow.main;

import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.http.HttpManager;

final class NameCardPhotoLoadRunnable implements Runnable {
	final NameCardPhotoHandler handler;

	NameCardPhotoLoadRunnable(NameCardPhotoHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		ServerTask task = HttpManager.getInstance().requestUserProfile(
				handler.card.userId);
		if (task != null) {
			handler.card.taskManager.addCallback(task);
		}
		task = HttpManager.getInstance().requestUserDetail(handler.card.userId);
		if (task != null) {
			handler.card.taskManager.addCallback(task);
		}
	}

}
