/*
 * Shows a user's task records as cells, each with an icon, a state badge, time text and a rate.
 * appendData adds records without duplicates and updates count under lock; getView and clearItems
 * use the same lock. Tapping an icon runs TaskItemClickListener, which uses ownerId,
 * progressDialog and dispatcher from here. updateSelection re-ranks records by flag and closes
 * that progress dialog.
 */
package com.galmeto.meshow.main;

import com.galmeto.meshow.R;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.http.ResponseDispatcher;
import com.galmeto.meshow.transfer.DownloadManager2;
import com.galmeto.meshow.transfer.DownloadTask;
import com.galmeto.meshow.model.ActivityRecord;
import com.galmeto.meshow.util.LogUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class TaskListAdapter extends BaseAdapter {
	private static final String TAG = TaskListAdapter.class.getSimpleName();
	Context context;
	ResponseDispatcher dispatcher = new ResponseDispatcher();
	/**
	 * Size reported by getCount. It is set only in appendData and clearItems, so it follows items
	 * only through those methods.
	 */
	private int count;
	private Object lock = new Object();
	private List items;
	/**
	 * Compared with the current user id to decide whether icon taps start requests.
	 */
	long ownerId;
	ProgressDialog progressDialog;
	private View.OnClickListener clickListener = new TaskItemClickListener(this);

	public TaskListAdapter(Context context, long ownerId) {
		super();
		this.context = context;
		items = new ArrayList();
		this.ownerId = ownerId;
		progressDialog = new ProgressDialog(context);
	}

	public void appendData(List data) {
		LogUtil.logVerbose(TAG, "appendData" + " " + data);
		// Null or empty input changes nothing and does not notify the list.
		if (data == null || (data != null && data.size() == 0)) {
			return;
		}
		synchronized (lock) {
			// Copies into a typed list. contains() uses ActivityRecord equality, so an equal
			// record that is already present is skipped.
			ArrayList<ActivityRecord> tmptask = new ArrayList<ActivityRecord>(data);
			for (ActivityRecord task : tmptask) {
				if (!items.contains(task)) {
					items.add(task);
				}
			}
			count = items.size();
			notifyDataSetChanged();
		}
	}

	/**
	 * With updateflag 0, each record with a positive flag gets rank 1 if its flag equals flag,
	 * else rank 2; records with flag 0 keep their rank. Example: flags [3,5,0] with flag 5 give
	 * ranks 2, 1 and unchanged. Any other updateflag skips re-ranking but still closes the
	 * progress dialog.
	 */
	public void updateSelection(int flag, int updateflag) {
		if (updateflag == 0) {
			for (int i = 0; i < items.size(); i++) {
				if (((ActivityRecord) items.get(i)).getFlag() > 0) {
					if (flag == ((ActivityRecord) items.get(i)).getFlag()) {
						((ActivityRecord) items.get(i)).setRank(1);
					} else {
						((ActivityRecord) items.get(i)).setRank(2);
					}
				}
			}
			notifyDataSetChanged();
		}
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public int getCount() {
		synchronized (lock) {
			return count;
		}
	}

	@Override
	public Object getItem(int position) {
		// Records are not exposed by position: getItem is always null and getItemId always 0.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		synchronized (lock) {
			int type = getItemViewType(position);
			LogUtil.logInfo(TAG, "getView" + position + " ==>itemType=" + type);
			final TaskViewHolder viewHolder;
			// A recycled view is reused only if it has task_icon; otherwise a new row is inflated.
			// In that case the click listener is attached once and the holder is stored as the
			// tag.
			if ((convertView == null) || convertView.findViewById(R.id.task_icon) == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.task_list_item, null);
				viewHolder = new TaskViewHolder(this);
				viewHolder.iconView = (ImageView) convertView.findViewById(R.id.task_icon);
				viewHolder.iconView.setOnClickListener(clickListener);
				viewHolder.statusView = (ImageView) convertView.findViewById(R.id.task_state);
				viewHolder.timeText = (TextView) convertView.findViewById(R.id.task_time);
				viewHolder.countText = (TextView) convertView.findViewById(R.id.task_count);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (TaskViewHolder) convertView.getTag();
			}

			ActivityRecord task = (ActivityRecord) items.get(position);
			if (task != null) {
				// Stores the record on the icon so that TaskItemClickListener can read it on a
				// tap.
				viewHolder.iconView.setTag(task);
				if (!TextUtils.isEmpty(task.getCover())) {
					String realPath = "";
					viewHolder.countText.setVisibility(View.INVISIBLE);
					// The cover is cached in the picture directory under the hashCode of its URL
					// string. If the file is missing, a download starts and the icon is not
					// updated in this pass.
					realPath = AppPaths.pictureDir + task.getCover().hashCode();
					LogUtil.logInfo(TAG, "prop path = " + realPath);
					if (new File(realPath).exists()) {
						viewHolder.iconView.setImageURI(Uri.parse(realPath));
					} else {
						DownloadTask downloadTask = new DownloadTask(task.getCover(), realPath);
						DownloadManager2.getInstance().startDownload(downloadTask);
					}
				} else {
					// No cover: the icon is cleared. A positive status shows as a count badge;
					// level 1 or 2 picks the badge background, and any other level sets resource
					// 0.
					viewHolder.iconView.setImageDrawable(null);
					if (task.getStatus() > 0) {
						viewHolder.countText.setVisibility(View.VISIBLE);
						viewHolder.countText.setBackgroundResource(task.getLevel() == 1 ? R.drawable.task_count_level_one : (task.getLevel() == 2 ? R.drawable.task_count_level_two : 0));
						viewHolder.countText.setText(String.valueOf(task.getStatus()));
					} else {
						viewHolder.countText.setVisibility(View.INVISIBLE);
					}
				}
				LogUtil.logInfo(TAG, position + ",left time==" + task.getRoomId());
				// Room id 0 shows the expired badge. Otherwise rank 1 shows the active badge, or
				// its count variant when status is positive. Any other rank hides the badge.
				if (task.getRoomId() == 0) {
					viewHolder.statusView.setVisibility(View.VISIBLE);
					viewHolder.statusView.setImageResource(R.drawable.task_state_expired);
				} else if (task.getRank() == 1) {
					viewHolder.statusView.setVisibility(View.VISIBLE);
					if (task.getStatus() > 0) {
						viewHolder.statusView.setImageResource(R.drawable.task_state_active_count);
					} else {
						viewHolder.statusView.setImageResource(R.drawable.task_state_active);
					}
				} else {
					viewHolder.statusView.setVisibility(View.INVISIBLE);
				}
				// Time text is chosen in order. A positive sort formats getUserId as a date, room
				// id -1 means unlimited, room id 0 means expired, and any other room id is a count
				// of days.
				String timeInfo = null;
				if (task.getSort() > 0) {
					SimpleDateFormat format = new SimpleDateFormat(context.getString(R.string.task_date_format));
					timeInfo = format.format(task.getUserId());
				} else if (task.getRoomId() == -1) {
					timeInfo = context.getString(R.string.task_time_unlimited);
				} else if (task.getRoomId() == 0) {
					timeInfo = context.getString(R.string.task_time_expired);
				} else {
					long minute = task.getRoomId();
					// remaining milliseconds rounded up to whole days
					int day = (int) Math.ceil(((double) minute / (24 * 60 * 60 * 1000)));
					LogUtil.logInfo(TAG, "day=" + day);
					// Example: 90,000,000 / 86,400,000 = 1.04, which rounds up to 2 days. A
					// negative value other than -1 gives day ≤ 0 and is shown as 1 day.
					timeInfo = day > 0 ? context.getString(R.string.task_time_days, day) :
							context.getString(R.string.task_time_days, 1);
				}
				String rate = null;
				// Html.fromHtml turns <br /> into a line break, so the rate sits on the second
				// line. Without a rate, that line is left blank.
				if (task.getType() > 0) {
					rate = context.getString(R.string.task_rate, task.getType());
					viewHolder.timeText.setText(Html.fromHtml(timeInfo + "<br />" + rate));
				} else {
					viewHolder.timeText.setText(Html.fromHtml(timeInfo + "<br /> "));
				}
			}
		}
		return convertView;
	}

	/**
	 * Also resets count, so getCount reports 0 at once.
	 */
	public void clearItems() {
		synchronized (lock) {
			if (items != null) {
				items.clear();
			}
			count = 0;
			notifyDataSetChanged();
		}
	}

	/**
	 * Starts the dispatcher that TaskItemClickListener registers its server tasks with.
	 */
	public void release() {
		dispatcher.startDispatch();
	}

	public void reset() {
		clearItems();
	}
}
