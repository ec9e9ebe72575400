package com.galmeto.meshow.main.hotmedia;

import android.view.View;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.ServerTask;

final class RetryOnClickListener implements View.OnClickListener {
	final MoreHotTabActivity activity;
	
	RetryOnClickListener(MoreHotTabActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Calls requestMediaTags(1) again, the full tab list that onCreate asked for, registers the task
	 * for its response and shows the loading state.
	 */
	public final void onClick(View v) {
		ServerTask task = HttpManager.getInstance().requestMediaTags(1);
        activity.mTaskManager.addCallback(task);
        activity.mProgressBar.showLoading();
	}
}
