package com.galmeto.meshow.room.mode;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Process;
import android.text.TextUtils;

final class UpdateMessageThread extends Thread {

	private ChatMessage message;
	final ChatMessageDbHelper helper;
	public UpdateMessageThread(ChatMessageDbHelper chatmessagedbhelper, ChatMessage chatmessage)
	{
		super();
		message = null;
		helper = chatmessagedbhelper;
		message = chatmessage;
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
							ContentValues contentvalues = new ContentValues();
							contentvalues.put("is_success", message.getState());
							contentvalues.put("content",message.toJsonString());
							database.update("chat_message_chat", contentvalues,
							"msg_time=? AND room_id =? ",
							new String[] {
									String.valueOf(message
											.getLastPublished()),
									String.valueOf(helper.roomId) });
						}
						database.setTransactionSuccessful();
					} finally {
						database.endTransaction();
						message = null;
					}
					database.close();
				}
			}
		}
	}
}
