package com.galmeto.meshow.room.mode;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Process;

import com.galmeto.meshow.util.LogUtil;

import java.util.ArrayList;

final class LoadMessagesThread extends Thread {
	
	final ChatMessageDbHelper helper;
	LoadMessagesThread(ChatMessageDbHelper chatmessagedbhelper)
	{
		super();
		helper = chatmessagedbhelper;
	}
	public final void run() {
		ArrayList arraylist = new ArrayList();
		try {
			synchronized (helper.lock) {
				Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
				long l = System.currentTimeMillis();
				SQLiteDatabase database = helper.getReadableDatabase();
				if (database == null) {
					if (helper.callback != null) {
						helper.callback.onMessagesLoaded(arraylist);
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
						String content = cursor.getString(1);
						int state = cursor.getInt(2);
						long l1 = cursor.getLong(3);
						ChatMessage chatmessage = ChatMessageDbHelper.parseMessage(content);
						
						if (chatmessage != null) {
							chatmessage.setState(state);
							chatmessage.setTime(l1);
							if (state == 2) {
								arraylist.add(chatmessage);
							}
						}
					} while (cursor.moveToNext());
				cursor.close();
				long l2 = System.currentTimeMillis();
				LogUtil.logVerbose(ChatMessageDbHelper.tag, (new StringBuilder("getLocalMessage time:")).append(l2 - l).toString());
				database.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (helper.callback != null) {
			helper.callback.onMessagesLoaded(arraylist);
		}

	}
}
