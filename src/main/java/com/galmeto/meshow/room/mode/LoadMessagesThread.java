/*
 * Background worker that reads this room's failed items back from the store and hands them to the
 * helper's callback. It selects rows with is_success 2, rebuilds each with parseMessage, restores
 * state and time from the row's columns and drops rows that fail to parse. The callback is called
 * once: with an empty list when no database is available, and otherwise with whatever was
 * collected, even after an exception.
 */
package com.galmeto.meshow.room.mode;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Process;

import com.galmeto.meshow.util.LogUtil;

import java.util.ArrayList;

final class LoadMessagesThread extends Thread {
	
	final ChatMessageDbHelper helper;
	LoadMessagesThread(ChatMessageDbHelper dbHelper)
	{
		super();
		helper = dbHelper;
	}
	public final void run() {
		ArrayList messages = new ArrayList();
		try {
			synchronized (helper.lock) {
				Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
				long startTime = System.currentTimeMillis();
				SQLiteDatabase database = helper.getReadableDatabase();
				if (database == null) {
					if (helper.callback != null) {
						helper.callback.onMessagesLoaded(messages);
					}
					return;
				}
				StringBuilder stringBuilder = new StringBuilder(" SELECT * FROM ");
				stringBuilder.append("chat_message_chat").append(" WHERE ").append("room_id")
					.append(" = ").append(helper.roomId).append(" AND ")
					.append("is_success").append(" = ").append("2");
				Cursor cursor = database.rawQuery(stringBuilder.toString(), null);
				if (cursor.moveToFirst())
					do {
						// Indexes follow the table's column order from SELECT *: room_id, content,
						// is_success, msg_time.
						String content = cursor.getString(1);
						int state = cursor.getInt(2);
						long msgTime = cursor.getLong(3);
						ChatMessage message = ChatMessageDbHelper.parseMessage(content);
						
						if (message != null) {
							// setState(2) also sets sendState to 2, so restored items show as
							// failed.
							message.setState(state);
							message.setTime(msgTime);
							if (state == 2) {
								messages.add(message);
							}
						}
					} while (cursor.moveToNext());
				cursor.close();
				long endTime = System.currentTimeMillis();
				LogUtil.logVerbose(ChatMessageDbHelper.tag, (new StringBuilder("getLocalMessage time:")).append(endTime - startTime).toString());
				database.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs on this worker thread, not on the UI thread.
		if (helper.callback != null) {
			helper.callback.onMessagesLoaded(messages);
		}

	}
}
