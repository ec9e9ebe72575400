/*
 * SQLite helper for the works_info table of upload tasks, with one row per task holding its JSON,
 * user id and time. Each public operation starts a new thread. Those threads serialize on lock and
 * read userId and listener from this object when they run, so a setUserId call made before a
 * thread runs changes which user's rows it touches. loadWorks starts a thread only when it is
 * given a listener.
 */
package com.galmeto.meshow.works;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galmeto.meshow.model.VideoUploadTask;

/**
 * 发布项数据库
 * 
 */
public final class WorksDbHelper extends SQLiteOpenHelper {

	/**
	 * 锁
	 */
	Object lock = new Object();
	/** 上下文 */
	private Context context;
	/** 用户ID */
	long userId;
	/** listener */
	WorksListener listener;

	/**
	 * 创建发布项数据库
	 * 
	 * @param context
	 */
	public WorksDbHelper(Context context, long userId) {
		super(context, "user_works_msg.db", null, 1);
		this.context = context;
		this.userId = userId;
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// The column order puts works_txt first, at index 0, and LoadWorksThread reads it by that
		// index.
		db.execSQL("create table if not exists works_info (works_txt TEXT,works_userid LONG,works_time LONG);");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	@Override
	public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 加载发布项
	 * 
	 * @param listener
	 */
	public final void loadWorks(WorksListener listener) {
		if (listener != null) {
			// The listener is stored on the helper, so a later loadWorks replaces it for any load
			// thread that has not run yet.
			this.listener = listener;
			LoadWorksThread thread = new LoadWorksThread(this);
			thread.start();
		}
	}

	/**
	 * 插入发布项
	 * 
	 * @param work
	 */
	public final void insertWork(VideoUploadTask work) {
		InsertWorkThread thread = new InsertWorkThread(this, work);
		thread.start();
	}

	/**
	 * 删除已发布项
	 * 
	 * @param work
	 */
	public final void deleteWork(VideoUploadTask work) {
		DeleteWorkThread thread = new DeleteWorkThread(this, work);
		thread.start();
	}

	/**
	 * 清空所有任务
	 */
	public final void clearWorks() {
		ClearWorksThread thread = new ClearWorksThread(this);
		thread.start();
	}

	public final void setUserId(long userId) {
		this.userId = userId;
	}

}
