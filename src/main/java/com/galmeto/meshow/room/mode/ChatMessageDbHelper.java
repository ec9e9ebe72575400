package com.galmeto.meshow.room.mode;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galmeto.meshow.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageDbHelper extends SQLiteOpenHelper {
	
	long roomId;
	Object lock;
	MessageLoadCallback callback;
	private Context context;
	
	public ChatMessageDbHelper(Context context, long roomId) {
		super(context, "room_chat_msg.db", null, 1);
		lock = new Object();
		this.roomId = roomId;
		this.context = context;
	}
	
	public final void asyncLoadLocalMessages(
			MessageLoadCallback messageloadcallback) {
		LogUtil.logVerbose(tag, "asyncLoadLocalMessage " + roomId);
		if (messageloadcallback != null) {
			callback = messageloadcallback;
			(new LoadMessagesThread(this)).start();
		}
	}

	public final void addMessage(ChatMessage chatmessage) {
		LogUtil.logVerbose(tag, "AddMessage:" + chatmessage);
		(new InsertMessageThread(this, chatmessage)).start();
	}

	public final void updateMessage(ChatMessage chatmessage) {
		(new UpdateMessageThread(this, chatmessage)).start();
	}

	public final void deleteMessage(ChatMessage chatmessage) {
		(new DeleteMessageThread(this, chatmessage)).start();

	}

	static ChatMessage parseMessage(String content) {
		ChatMessage chatmessage = null;
		if (content != null) {
			try {
				JSONObject jsonObject = new JSONObject(content);
				if (jsonObject.getJSONObject("mediaSource").has("mediaType")) {
					switch (jsonObject.getJSONObject("mediaSource").getInt("mediaType")) {
					case 0:
					case 1:
						chatmessage = new AudioNewsItem(jsonObject);
						break;
					case 2:
						chatmessage = new ImageNewsItem(jsonObject);
						break;
					case 4:
					case 5:
						chatmessage = new NewsMediaItem(jsonObject);
						break;
					case 3:
						chatmessage = new MediaNewsItem(jsonObject);
						break;
					default:
						chatmessage = null;
					}
				} else {
					chatmessage = null;
				}
			} catch (JSONException jsonexception) {
				jsonexception.printStackTrace();
				chatmessage = null;
			}
			return chatmessage;
		}
		return chatmessage;
	}

	public void onCreate(SQLiteDatabase sqlitedatabase) {
		sqlitedatabase
				.execSQL("create table if not exists chat_message_chat (room_id INTEGER,content TEXT,is_success INTEGER,msg_time LONG);");
		sqlitedatabase
		.execSQL("CREATE INDEX roomid_idx ON chat_message_chat(room_id)");
	}

	public void onUpgrade(SQLiteDatabase sqlitedatabase, int oldVersion,
			int newVersion) {
		sqlitedatabase
				.execSQL("create table if not exists chat_message_chat (room_id INTEGER,content TEXT,is_success INTEGER,msg_time LONG);");
		sqlitedatabase
		.execSQL("CREATE INDEX roomid_idx ON chat_message_chat(room_id)");
	}

	public void onDowngrade(SQLiteDatabase sqlitedatabase, int oldVersion,
			int newVersion) {
		super.onDowngrade(sqlitedatabase, oldVersion, newVersion);
		
	}
	static final String tag = ChatMessageDbHelper.class.getSimpleName();
}
