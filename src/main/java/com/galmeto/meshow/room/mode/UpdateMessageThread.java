/*
 * Background worker that rewrites the stored JSON and state of an item already in the store, under
 * the helper's lock. It finds the row by the item's lastPublished time and the helper's room id
 * rather than the current publish time, since refresh can move publishedTime while the row's
 * msg_time stays as inserted.
 */
package com.galmeto.meshow.room.mode;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Process;
import android.text.TextUtils;

final class UpdateMessageThread extends Thread {

	private ChatMessage message;
	final ChatMessageDbHelper helper;
	public UpdateMessageThread(ChatMessageDbHelper dbHelper, ChatMessage chatMessage)
	{
		super();
		message = null;
		helper = dbHelper;
		message = chatMessage;
	}

	public final void run() {
		if (message != null) {
			synchronized (helper.lock) {
				Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
				SQLiteDatabase database = helper.getWritableDatabase();
				if (database != null) {
					database.beginTransaction();
					try {
						String jsonStr = message.toJsonString();
						if (!TextUtils.isEmpty(jsonStr)) {
							ContentValues values = new ContentValues();
							values.put("is_success", message.getState());
							values.put("content",message.toJsonString());
							database.update("chat_message_chat", values,
							"msg_time=? AND room_id =? ",
							new String[] {
									String.valueOf(message
											.getLastPublished()),
									String.valueOf(helper.roomId) });
						}
						// No catch here: an exception ends the transaction unmarked, which rolls
						// it back, and then leaves the thread.
						database.setTransactionSuccessful();
					} finally {
						database.endTransaction();
						// Cleared in finally, so running the thread again does nothing.
						message = null;
					}
					database.close();
				}
			}
		}
	}
}
