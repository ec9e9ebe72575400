/*
 * Background thread that deletes every works_info row, for all user ids, in one transaction. It
 * holds the helper's lock, so it does not overlap the other works threads.
 */
package com.galmeto.meshow.works;

import android.database.sqlite.SQLiteDatabase;

/**
 * 清空所有任务
 * 
 */
final class ClearWorksThread extends Thread {

	final WorksDbHelper dbHelper;

	ClearWorksThread(WorksDbHelper dbHelper) {
		this.dbHelper = dbHelper;
	}

	@Override
	public final void run() {
		synchronized (dbHelper.lock) {
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
			SQLiteDatabase db = this.dbHelper.getWritableDatabase();
			if (db != null) {
				db.beginTransaction();
				try {
					db.delete("works_info", null, null);
					db.setTransactionSuccessful();
				} catch (Exception e) {
					// If an exception occurs, the transaction ends without being marked
					// successful, so the delete is rolled back.
					e.printStackTrace();
				} finally {
					db.endTransaction();
				}
				db.close();
			}
		}
	}
}
