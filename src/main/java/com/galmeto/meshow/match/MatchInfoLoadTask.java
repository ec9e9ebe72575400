package com.galmeto.meshow.match;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.ServerTask;

final class MatchInfoLoadTask implements Runnable {
	MatchInfoLoadTask(MatchInfoActivity matchinfoactivity)
	{
		activity = matchinfoactivity;
	}

	/**
	 * Queues the video info request for mMatchId; a null task is skipped.
	 */
	public final void run() {
		ServerTask servertask = HttpManager.getInstance().requestMatchDetail(activity.mMatchId);
		if (servertask != null) {
			activity.mTaskManager.addCallback(servertask);
		}
	}

	final MatchInfoActivity activity;
}
