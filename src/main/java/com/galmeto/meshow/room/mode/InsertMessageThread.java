/*
 * Background worker that stores one item as a new row for the helper's room, under the helper's
 * lock. The row holds the item's JSON, its state in is_success and its publish time in msg_time,
 * which later updates and deletes use to find it.
 */
package com.galmeto.meshow.room.mode;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Process;
import android.text.TextUtils;

import com.galmeto.meshow.util.LogUtil;

final class InsertMessageThread extends Thread {

	private ChatMessage message;
	final ChatMessageDbHelper helper;
	InsertMessageThread(ChatMessageDbHelper dbHelper, ChatMessage chatMessage){
		super();
		helper = dbHelper;
		// With a null message, run throws inside the try, so the transaction is not marked
		// successful and nothing is stored.
		if(chatMessage != null)
		{
			message = chatMessage;
		}
	}
	public final void run() {
		synchronized (helper.lock) { 
			Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
			SQLiteDatabase database = helper.getWritableDatabase();
			if (database != null) {
				long startTime = System.currentTimeMillis();
				database.beginTransaction();
				try {
					String jsonStr = message.toJsonString();
					// An empty JSON string skips the insert, but the empty transaction still
					// commits.
					if (!TextUtils.isEmpty(jsonStr)) {	
						ContentValues values = new ContentValues();
						values.put("room_id", helper.roomId);
						values.put("content", message.toJsonString());
						values.put("is_success", message.getState());
						// Read after toJsonString wrote the same time into the JSON, so content
						// and msg_time agree.
						values.put("msg_time", message.getPublishedTime());
						long insert = database.insert("chat_message_chat", null, values);
						LogUtil.logInfo(ChatMessageDbHelper.tag, "insert res = " + insert);
					}
					database.setTransactionSuccessful();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					database.endTransaction();
				}
				database.close();
				long endTime = System.currentTimeMillis();
				LogUtil.logVerbose(ChatMessageDbHelper.tag,
						(new StringBuilder("store time:"))
								.append(endTime - startTime).toString());
			}
		}
	}
}
