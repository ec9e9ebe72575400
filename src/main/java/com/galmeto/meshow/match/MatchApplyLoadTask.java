package com.galmeto.meshow.match;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.ServerTask;

final class MatchApplyLoadTask implements Runnable {

	final MatchInfoActivity activity;

	MatchApplyLoadTask(MatchInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {

		// Requests the join state for this match. A null task means nothing gets queued.
		ServerTask task = HttpManager.getInstance().requestMatchJoinState(activity.mMatchId);
		if (task != null) {
			activity.mTaskManager.addCallback(task);
		}
	}
}
