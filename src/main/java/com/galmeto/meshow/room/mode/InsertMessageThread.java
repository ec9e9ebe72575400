package com.galmeto.meshow.room.mode;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Process;
import android.text.TextUtils;

import com.galmeto.meshow.util.LogUtil;

final class InsertMessageThread extends Thread {

	private ChatMessage message;
	final ChatMessageDbHelper helper;
	InsertMessageThread(ChatMessageDbHelper chatmessagedbhelper, ChatMessage chatmessage){
		super();
		helper = chatmessagedbhelper;
		if(chatmessage != null)
		{
			message = chatmessage;
		}
	}
	public final void run() {
		synchronized (helper.lock) { 
			Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
			SQLiteDatabase database = helper.getWritableDatabase();
			if (database != null) {
				long l = System.currentTimeMillis();
				database.beginTransaction();
				try {
					String jsonStr = message.toJsonString();
					if (!TextUtils.isEmpty(jsonStr)) {	
						ContentValues contentvalues = new ContentValues();
						contentvalues.put("room_id", helper.roomId);
						contentvalues.put("content", message.toJsonString());
						contentvalues.put("is_success", message.getState());
						contentvalues.put("msg_time", message.getPublishedTime());
						long insert = database.insert("chat_message_chat", null, contentvalues);
						LogUtil.logInfo(ChatMessageDbHelper.tag, "insert res = " + insert);
					}
					database.setTransactionSuccessful();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					database.endTransaction();
				}
				database.close();
				long l1 = System.currentTimeMillis();
				LogUtil.logVerbose(ChatMessageDbHelper.tag,
						(new StringBuilder("store time:"))
								.append(l1 - l).toString());
			}
		}
	}
}
