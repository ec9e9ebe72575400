/*
 * Background thread that deletes the works_info rows that match the helper's user id, read when
 * the thread runs, and the task's time. It holds the lock shared by the other works threads.
 */
package com.galmeto.meshow.works;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galmeto.meshow.model.VideoUploadTask;

/**
 * 删除发布项
 * 
 */
final class DeleteWorkThread extends Thread {

	final WorksDbHelper dbHelper;
	private VideoUploadTask work;

	public DeleteWorkThread(WorksDbHelper dbHelper, VideoUploadTask work) {
		this.dbHelper = dbHelper;
		this.work = work;
	}

	@Override
	public final void run() {
		synchronized (dbHelper.lock) {
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			if (db != null) {
				if (work != null) {
					db.beginTransaction();
					// Rows are matched only on user and time, so every row of that user with the
					// same time is deleted, duplicates included. A null work deletes nothing.
					String delStr = "works_userid= ? and works_time = ?";
					int delRes = db.delete("works_info", delStr, new String[] {
							String.valueOf(dbHelper.userId), String.valueOf(work.getTime()) });
					Log.i("qiniu", "del db delRes" + delRes + "：" + work.getTime() + ":" + dbHelper.userId);
					db.setTransactionSuccessful();
					db.endTransaction();
					db.close();
				}
			}
		}
	}
}
