package com.galmeto.meshow.match;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.ServerTask;

final class MatchInfoLoadTask implements Runnable {
	MatchInfoLoadTask(MatchInfoActivity infoActivity)
	{
		activity = infoActivity;
	}

	/**
	 * Queues the match detail request for mMatchId; a null task is skipped.
	 */
	public final void run() {
		ServerTask task = HttpManager.getInstance().requestMatchDetail(activity.mMatchId);
		if (task != null) {
			activity.mTaskManager.addCallback(task);
		}
	}

	final MatchInfoActivity activity;
}
