/*
 * Holds the four views of one task row, so getView can rebind a recycled row without looking them
 * up again.
 */
package com.galmeto.meshow.main;

import android.widget.ImageView;
import android.widget.TextView;

final class TaskViewHolder {
	final TaskListAdapter adapter;
	ImageView iconView;
	ImageView statusView;
	TextView timeText;
	TextView countText;

	TaskViewHolder(TaskListAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
