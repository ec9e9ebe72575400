/*
 * Background worker that deletes the stored row for one item, matching the room id UserManager
 * reports and the item's current publish time. It holds the helper's lock for the whole run so it
 * never overlaps other workers, and closes the database afterwards.
 */
package com.galmeto.meshow.room.mode;

import android.database.sqlite.SQLiteDatabase;
import android.os.Process;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.util.LogUtil;

final class DeleteMessageThread extends Thread {
	
	private ChatMessage message;
	final ChatMessageDbHelper helper;
	public DeleteMessageThread(ChatMessageDbHelper dbHelper,
			ChatMessage chatMessage) {
		super();
		message = null;
		helper = dbHelper;
		message = chatMessage;

	}

	public final void run() {
		synchronized (helper.lock) {
			Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
			SQLiteDatabase database = helper.getWritableDatabase();
			if (database == null) {
				LogUtil.logError(
						ChatMessageDbHelper.tag,
						(new StringBuilder(
								"store message but getWritableDatabase null"))
								.toString());
			} else {
				database.beginTransaction();
				try {
					// An exception is caught before the transaction is marked successful, so
					// endTransaction rolls the delete back.
					database.delete(
							"chat_message_chat",
							"room_id= ? and msg_time = ?" ,
							new String[] {
									String.valueOf(UserManager.getInstance()
											.getRoomId()),
									String.valueOf(message
											.getPublishedTime()) });
					database.setTransactionSuccessful();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					database.endTransaction();
				}
				// Closed after each run; the next worker reopens it through the helper.
				database.close();
			}
		}
	}
}
