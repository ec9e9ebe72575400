/*
 * Process-wide list of upload tasks, kept in memory and mirrored to WorksDbHelper. init must run
 * before the methods that use the helper. addWork, removeWork and removeWorkIfRemote change the
 * list at once and the database on a background thread. loadWorks fills the list only when it is
 * empty, and the results arrive later through onWorksLoaded on the load thread. clearAll empties
 * both the list and the table, while clearWorks cancels and drops only the tasks in memory.
 */
package com.galmeto.meshow.works;

import android.content.Context;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.model.VideoUploadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布队列管理器
 * 
 */
public final class WorksManager implements WorksListener {

	private static WorksManager instance = null;
	private Context context;
	private ArrayList works = new ArrayList();
	private WorksDbHelper dbHelper;

	public static WorksManager getInstance() {
		// Created on the first call and kept for the life of the process.
		if (instance == null)
			instance = new WorksManager();
		return instance;
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	public final void init(Context context) {
		this.context = context;
		// The helper is created once, with the user id current at that moment; a later user
		// reaches it through setUserId.
		if (dbHelper == null)
			dbHelper = new WorksDbHelper(this.context, UserManager.getInstance().getUserId());
	}

	/**
	 * 添加应用任务项
	 * 
	 * @param work
	 */
	public final void addWork(VideoUploadTask work) {
		if (works != null) {
			works.add(work);
			if (dbHelper != null)
				dbHelper.insertWork(work);
		}
	}

	/**
	 * 移除应用任务项
	 * 
	 * @param work
	 */
	public final void removeWork(VideoUploadTask work) {
		if (works != null) {
			works.remove(work);
			if (dbHelper != null)
				dbHelper.deleteWork(work);
		}
	}

	/**
	 * 移除应用已经截止的任务项
	 * 
	 * @param work
	 */
	public final void removeWorkIfRemote(VideoUploadTask work) {
		// Tasks with status 1 are kept; any other status removes the task from the list and from
		// the database.
		if (works != null && work.getStatus() != 1) {
			works.remove(work);
			if (dbHelper != null)
				dbHelper.deleteWork(work);
		}
	}

	/**
	 * 加载发布项
	 */
	public final void loadWorks() {
		// Loads only into an empty list. dbHelper is used here without a null check, so init must
		// have run first.
		if (works != null && works.size() <= 0)
			dbHelper.loadWorks(this);
	}

	/**
	 * 设置用户ID
	 * 
	 * @param userId
	 */
	public final void setUserId(Long userId) {
		if (dbHelper != null)
			dbHelper.setUserId(userId.longValue());
	}

	/**
	 * db回调加载方法
	 */
	@Override
	public final void onWorksLoaded(List list) {
		// Runs on LoadWorksThread. A null list keeps the current tasks; otherwise the loaded tasks
		// replace them.
		if (list != null) {
			works.clear();
			works.addAll(list);
		}
	}

	/**
	 * 遍历发布队列（当前不做处理）
	 */
	public final void refreshWorks() {
		if (works != null)
			for (int i = 0; i < works.size(); i++) {
			}
	}

	/**
	 * 清空发布队列
	 */
	public final void clearAll() {
		if (dbHelper != null) {
			dbHelper.clearWorks();
		}
		if (works != null) {
			for (int i = 0; i < works.size(); i++)
				((VideoUploadTask) works.get(i)).cancel();
			works.clear();
		}
	}

	/**
	 * 仅清空内存中的发布队列
	 */
	public final void clearWorks() {
		if (works != null) {
			for (int i = 0; i < works.size(); i++)
				((VideoUploadTask) works.get(i)).cancel();
			works.clear();
		}
	}

	/**
	 * 获取发布队列
	 */
	public final ArrayList getWorks() {
		// Returns the live list, not a copy, so callers see the manager's tasks and can change
		// them.
		return this.works;
	}
}
