/*
 * Handles taps on a task icon in TaskListAdapter, reading the ActivityRecord that getView stored
 * as the view tag. It acts only when the list owner is the current user and the record has a
 * nonzero room id and rank 2. In that case it shows the adapter's progress dialog, starts one
 * request and registers the returned task with the adapter's dispatcher.
 */
package com.galmeto.meshow.main;

import com.galmeto.meshow.R;

import android.view.View;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.ActivityRecord;
import com.galmeto.meshow.model.ServerTask;

final class TaskItemClickListener implements View.OnClickListener {
	final TaskListAdapter adapter;

	TaskItemClickListener(TaskListAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (adapter.ownerId == UserManager.getInstance().getCurrentUserId()) {
			final ActivityRecord task = (ActivityRecord) v.getTag();
			if (task.getRoomId() != 0 && task.getRank() == 2) {
				// A positive flag wins over status. Example: flag 3 with status 5 requests reward
				// rate 3 and never the activity record; flag 0 with status 5 requests the record;
				// flag 0 with status 0 does nothing.
				if (task.getFlag() > 0) {
					adapter.progressDialog.setMessage(adapter.context.getString(R.string.task_setting_reward_rate));
					adapter.progressDialog.show();
					ServerTask serverTask = HttpManager.getInstance().requestSetRewardRate(task.getFlag());
					if (serverTask != null) {
						adapter.dispatcher.addCallback(serverTask);
					}
				} else if (task.getStatus() > 0) {
					adapter.progressDialog.setMessage(adapter.context.getString(R.string.task_requesting_record));
					adapter.progressDialog.show();
					ServerTask serverTask = HttpManager.getInstance().requestActivityRecord(task);
					if (serverTask != null) {
						adapter.dispatcher.addCallback(serverTask);
					}
				}
			}
		}
	}
}
