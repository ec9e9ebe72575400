/*
 * Background thread that reads the works_info rows of the helper's current user and rebuilds each
 * task from its JSON text. It then hands the list to the helper's listener, all while holding the
 * helper's lock.
 */
package com.galmeto.meshow.works;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galmeto.meshow.model.VideoUploadTask;

import java.util.ArrayList;

/**
 * 加载发布项
 * 
 */
final class LoadWorksThread extends Thread {

	final WorksDbHelper dbHelper;

	LoadWorksThread(WorksDbHelper dbHelper) {
		this.dbHelper = dbHelper;
	}

	@Override
	public final void run() {
		ArrayList works = new ArrayList();
		synchronized (dbHelper.lock) {
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
			SQLiteDatabase db = this.dbHelper.getReadableDatabase();
			// Without a database, the listener is still called, with an empty list.
			if (db == null) {
				if (dbHelper.listener != null)
					dbHelper.listener.onWorksLoaded(works);
				return;
			}
			Cursor c = db.rawQuery(" SELECT * FROM works_info WHERE works_userid = " + dbHelper.userId, null);
			boolean hadNext = c.moveToFirst();
			while (hadNext) {
				VideoUploadTask work = new VideoUploadTask();
				// Column 0 is works_txt, the first column of the table that onCreate makes, and it
				// holds the task JSON.
				work.setJson(c.getString(0));
				work.parseJson();
				works.add(work);
				hadNext = c.moveToNext();
			}
			if (dbHelper.listener != null)
				dbHelper.listener.onWorksLoaded(works);
			c.close();
			db.close();
		}
	}
}
