/*
 * Keeps unsent feed items for one room in a SQLite table and runs each read or write on its own
 * background thread. Each public method starts a new worker; the workers synchronize on the shared
 * lock field so only one uses the database at a time, and the loader reports through the callback
 * field. parseMessage rebuilds the right item subclass from stored JSON by its
 * mediaSource.mediaType.
 */
package com.galmeto.meshow.room.mode;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galmeto.meshow.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageDbHelper extends SQLiteOpenHelper {
	
	long roomId;
	/**
	 * Shared by all worker threads so their database work never overlaps.
	 */
	Object lock;
	/**
	 * Read by LoadMessagesThread when it finishes; a later load request replaces it.
	 */
	MessageLoadCallback callback;
	private Context context;
	
	public ChatMessageDbHelper(Context context, long roomId) {
		super(context, "room_chat_msg.db", null, 1);
		lock = new Object();
		this.roomId = roomId;
		this.context = context;
	}
	
	public final void asyncLoadLocalMessages(
			MessageLoadCallback loadCallback) {
		LogUtil.logVerbose(tag, "asyncLoadLocalMessage " + roomId);
		// A null callback starts no load.
		if (loadCallback != null) {
			callback = loadCallback;
			(new LoadMessagesThread(this)).start();
		}
	}

	public final void addMessage(ChatMessage message) {
		LogUtil.logVerbose(tag, "AddMessage:" + message);
		(new InsertMessageThread(this, message)).start();
	}

	public final void updateMessage(ChatMessage message) {
		(new UpdateMessageThread(this, message)).start();
	}

	public final void deleteMessage(ChatMessage message) {
		(new DeleteMessageThread(this, message)).start();

	}

	/**
	 * Returns null for null content, a missing mediaType, an unlisted type or bad JSON (including
	 * a missing mediaSource); e.g. mediaType 5 yields a NewsMediaItem.
	 */
	static ChatMessage parseMessage(String content) {
		ChatMessage message = null;
		if (content != null) {
			try {
				JSONObject jsonObject = new JSONObject(content);
				if (jsonObject.getJSONObject("mediaSource").has("mediaType")) {
					switch (jsonObject.getJSONObject("mediaSource").getInt("mediaType")) {
					case 0:
					case 1:
						message = new AudioNewsItem(jsonObject);
						break;
					case 2:
						message = new ImageNewsItem(jsonObject);
						break;
					case 4:
					case 5:
						message = new NewsMediaItem(jsonObject);
						break;
					case 3:
						message = new MediaNewsItem(jsonObject);
						break;
					default:
						message = null;
					}
				} else {
					message = null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				message = null;
			}
			return message;
		}
		return message;
	}

	/**
	 * Columns are room_id, the item JSON in content, its state in is_success and its publish time
	 * in msg_time; the index serves the loader's per-room query.
	 */
	public void onCreate(SQLiteDatabase db) {
		db
				.execSQL("create table if not exists chat_message_chat (room_id INTEGER,content TEXT,is_success INTEGER,msg_time LONG);");
		db
		.execSQL("CREATE INDEX roomid_idx ON chat_message_chat(room_id)");
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		db
				.execSQL("create table if not exists chat_message_chat (room_id INTEGER,content TEXT,is_success INTEGER,msg_time LONG);");
		db
		.execSQL("CREATE INDEX roomid_idx ON chat_message_chat(room_id)");
	}

	public void onDowngrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		super.onDowngrade(db, oldVersion, newVersion);
		
	}
	static final String tag = ChatMessageDbHelper.class.getSimpleName();
}
