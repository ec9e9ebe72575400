/*
 * Background thread that stores one upload task as a works_info row of its JSON text, the helper's
 * user id at run time and the task time. It holds the helper's lock.
 */
package com.galmeto.meshow.works;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.galmeto.meshow.model.VideoUploadTask;

/**
 * 插入发布项
 * 
 */
final class InsertWorkThread extends Thread {

	final WorksDbHelper dbHelper;
	private VideoUploadTask work;

	public InsertWorkThread(WorksDbHelper dbHelper, VideoUploadTask work) {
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
					// toJson is called first so that getJson, which is read next, returns the
					// serialized task.
					work.toJson();
					ContentValues values = new ContentValues();
					values.put("works_txt", work.getJson());
					values.put("works_userid", dbHelper.userId);
					values.put("works_time", work.getTime());
					db.insert("works_info", null, values);
					db.setTransactionSuccessful();
					db.endTransaction();
					db.close();
				}
			}
		}
	}
}
