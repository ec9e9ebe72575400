/*
 * SQLite store for statistics records, with one table holding a row per event. insertStatistics
 * writes rows from StatService's queue, queryAll reads them back as a single delimited string for
 * upload, and deleteByTime prunes them after the server accepts that string. One shared instance
 * opens its database handle lazily on the first read or write and keeps it until closeDatabase.
 * configure must run before inserts so each row carries the device id, app id and version code;
 * before that, rows get null and 0.
 */
package com.galmeto.statistics;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class StatDbHelper extends SQLiteOpenHelper {
	private static StatDbHelper instance = null;

	/**
	 * Lazily creates the single helper on the first call; later calls return it even when they
	 * pass a different Context.
	 */
	public static StatDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new StatDbHelper(context);
		}
		return instance;
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 */
	private StatDbHelper(Context context) {
		// Version 2 makes Android call onUpgrade for a database still at version 1, and onCreate
		// for a new one.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Opened on demand through getWritableDatabase in each query method, and reset to null by
	 * closeDatabase.
	 */
	private SQLiteDatabase db;
	// statistics table name
	final static String TABLE_NAME = "statistics_new";
	// db name
	final static String DATABASE_NAME = "user_statistics.db";
	// db version
	final static int DATABASE_VERSION = 2;

	// database fields
	/** 自增主键id */
	private final static String ID_FILED = "id";
	/** 逻辑页面 */
	final static String PAGE = "page";
	/** 事件动作 */
	private final static String ACTION = "action";
	/** 设备ID */
	private final static String DEVICE_FILED = "deviceid";
	/** 用户ID */
	private final static String USER_FILED = "userid";
	/** 本次进入APP生成的sessionId */
	private final static String SESSIONID_FILED = "sessionId";
	/** 是否活跃用户 */
	private final static String ISACTIVE_FILED = "isActive";
	/** 事件参数 */
	private final static String REMARK = "remark";
	/** 事件发生时间 */
	private final static String ISSUE_TIME = "issuetime";
	/**
	 * Columns appid through versioncode exist from version 2; onUpgrade adds them to a version 1
	 * table.
	 */
	private final static String APPID = "appid";
	private final static String WORKID = "workId";
	private final static String ROOM_FILED = "roomId";
	/** 版本 */
	private final static String VERSION_CODE = "versioncode";

	/**
	 * 创建table语句
	 */
	private final static String TABLE_CREATE = "create table if not exists " + TABLE_NAME + "(" + ID_FILED + " INTEGER primary key autoincrement,"
			+ PAGE + " TEXT," + ACTION + " TEXT,"
			+ DEVICE_FILED + " TEXT," 
			+ USER_FILED + " INTEGER," 
			+ SESSIONID_FILED + " TEXT," 
			+ ISACTIVE_FILED + " INTEGER," 
			+ REMARK + " TEXT," 
			+ ISSUE_TIME + " TEXT," 
			+ APPID + " INTEGER," 
			+ WORKID + " TEXT," 
			+ ROOM_FILED + " TEXT," 
			+ VERSION_CODE + " INTEGER" + ");";

	@Override
	public void onCreate(SQLiteDatabase db) {
		// create table
		try {
			// The if not exists clause keeps this from failing when the table is already there;
			// any other error is only printed.
			db.execSQL(TABLE_CREATE);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// update db structure;
		StatLogger.debug("onUpgrade",
				"===============>>newVersion" + newVersion + "|oldVersion" + oldVersion);
		// Only the step from 1 to 2 is handled; any other pair of versions leaves the schema
		// unchanged.
		switch (oldVersion) {
		case 1:
			if (newVersion == 2) {
				// The four ALTER statements share one transaction, so a failure in any of them
				// rolls back all four and leaves a version 1 table.
				db.beginTransaction();
				try {
					String sql = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + APPID + " INTEGER";
					db.execSQL(sql);
					sql = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + WORKID + " TEXT";
					db.execSQL(sql);
					sql = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + ROOM_FILED + " TEXT";
					db.execSQL(sql);
					sql = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + VERSION_CODE + " INTEGER";
					db.execSQL(sql);
					db.setTransactionSuccessful();
				} catch (Throwable e) {
					e.printStackTrace();
				} finally {
					// endTransaction commits only when setTransactionSuccessful was reached;
					// otherwise it rolls back.
					db.endTransaction();
				}
			}
			break;
		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Defers to the default SQLiteOpenHelper behavior, which rejects a downgrade by throwing.
		super.onDowngrade(db, oldVersion, newVersion);
	}

	/**
	 * 插入用户统计数据
	 * 
	 * @param name
	 *            逻辑页面
	 * @param value
	 *            事件参数
	 * @param sessionId
	 *            会话Id
	 * @param isActive
	 *            是否活跃用户
	 * @param userId
	 *            用户id
	 * @param issueTime
	 *            上报时间
	 * @return 是否插入成功
	 */
	@SuppressLint("SimpleDateFormat")
	public boolean insertStatistics(String name, String value, String sessionId, int isActive, long userId,
			String issueTime, String other, String roomId, String workId) {
		StatLogger.info("StatisticsDBHelper", "Statistics::insertStatistics, action=" + value + ", roomId=" + roomId);
		boolean isSucc;
		try {
			ContentValues values = new ContentValues();
			// A null or empty page or action is stored as "0"; a null or empty remark, work id or
			// room id is stored as an empty string.
			if ((name != null) && (!name.equalsIgnoreCase(""))) {
				values.put(PAGE, name);
			} else {
				values.put(PAGE, "0");
			}
			if ((value != null) && (!value.equalsIgnoreCase(""))) {
				values.put(ACTION, value);
			} else {
				values.put(ACTION, "0");
			}

			// Device id, app id and version code come from configure, not from the caller.
			values.put(DEVICE_FILED, this.deviceId);
			values.put(USER_FILED, userId);
			values.put(SESSIONID_FILED, sessionId);
			values.put(ISACTIVE_FILED, isActive);

			if ((other != null) && (!other.equalsIgnoreCase(""))) {
				values.put(REMARK, other);
			} else {
				values.put(REMARK, "");
			}

			// issueTime is stored as given; StatService passes epoch milliseconds as text, which
			// deleteByTime later compares.
			values.put(ISSUE_TIME, issueTime);
			values.put(APPID, this.appId);
			if ((workId != null) && (!workId.equalsIgnoreCase(""))) {
				values.put(WORKID, workId);
			} else {
				values.put(WORKID, "");
			}
			if ((roomId != null) && (!roomId.equalsIgnoreCase(""))) {
				values.put(ROOM_FILED, roomId);
			} else {
				values.put(ROOM_FILED, "");
			}
			values.put(VERSION_CODE, this.versionCode);
			if (db == null) {
				db = getWritableDatabase();
			}
			// insert returns the new row id, or -1 on failure, which becomes false; a caught
			// exception also returns false, so flushQueue keeps the record for the next flush.
			long number = db.insert(TABLE_NAME, null, values);
			StatLogger.debug("insert", "===============>>insert number" + number);
			if (number == -1L) {
				StatLogger.info("Error from insertURL:", number + "");
				isSucc = false;
			} else {
				StatLogger.info("insertURL successful! ", "");
				isSucc = true;
			}
		} catch (Exception e) {
			StatLogger.error("Error from insertURL:", e.toString());
			isSucc = false;
		}
		return isSucc;
	}
	
	/**
	 * 查询 用户统计表所有数据
	 */
	public String queryAll() {
		if (db == null) {
			db = getWritableDatabase();
		}
		StringBuffer sb = new StringBuffer();
		Cursor cursor = null;
		try {
			// Rows come back newest first by issuetime.
			String sql = " SELECT * FROM " + TABLE_NAME + " order by " + ISSUE_TIME + " desc";
			cursor = db.rawQuery(sql, null);
			if ((cursor != null) && (cursor.getCount() > 0)) {
				boolean hasNext = cursor.moveToFirst();
				while (hasNext) {
					// Each row becomes twelve fields joined by "|", with "||" after page and ";"
					// closing the row; a null string column is appended as the text null.
					sb.append(getIntColumn(cursor, USER_FILED)).append("|");
					sb.append(getStringColumn(cursor, DEVICE_FILED)).append("|");
					sb.append(getStringColumn(cursor, SESSIONID_FILED)).append("|");
					sb.append(getIntColumn(cursor, ISACTIVE_FILED)).append("|");
					sb.append(getStringColumn(cursor, PAGE)).append("||");
					sb.append(getStringColumn(cursor, ACTION)).append("|");

					sb.append(getStringColumn(cursor, REMARK)).append("|");
					sb.append(getStringColumn(cursor, ISSUE_TIME)).append("|");
					sb.append(getIntColumn(cursor, APPID)).append("|");
					sb.append(getStringColumn(cursor, WORKID)).append("|");
					sb.append(getStringColumn(cursor, ROOM_FILED)).append("|");
					sb.append(getIntColumn(cursor, VERSION_CODE)).append(";");
					hasNext = cursor.moveToNext();
				}
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// An empty table gives an empty string, which sendHttpData treats as nothing to send.
		if (sb.length() > 0) {
			StatLogger.info("StatisticsDBHelper", "Statistics::queryStatisticsAll, " + sb.toString());
		}
		return sb.toString();
	}

	/**
	 * 根据时间清除统计表中数据
	 * 
	 * @param dateTime
	 *            时间
	 */
	public int deleteByTime(String dateTime) {
		StatLogger.info("StatisticsDBHelper", "Statistics::deleteStatisticsByTime, dateTime=" + dateTime);
		if (db == null) {
			db = getWritableDatabase();
		}
		// issuetime is a TEXT column, so < compares strings; for epoch-millisecond values of equal
		// length, this matches numeric order.
		String whereClause = ISSUE_TIME + "< ?";
		// Returns the number of removed rows, which HttpSendCallback only logs.
		int count = db.delete(TABLE_NAME, whereClause, new String[] { dateTime });
		StatLogger.info("affect +" + count + " row data， delete table = ", TABLE_NAME + " successfully!");
		return count;
	}

	/**
	 * 关闭数据库
	 */
	public void closeDatabase() {
		// A second call does nothing; later queries reopen the handle through getWritableDatabase.
		if (db != null) {
			db.close();
			db = null;
		}
	}

	/**
	 * Returns -1 when the column is absent from the cursor.
	 */
	private static int getIntColumn(Cursor cursor, String columnName) {
		int colum = -1;
		int index = cursor.getColumnIndex(columnName);
		if (index >= 0) {
			colum = cursor.getInt(index);
		}
		return colum;
	}

	/**
	 * Returns null when the column is absent from the cursor.
	 */
	private static String getStringColumn(Cursor cursor, String colunName) {
		String str = null;
		int index = cursor.getColumnIndex(colunName);
		if (index >= 0) {
			str = cursor.getString(index);
		}
		return str;
	}

	/**
	 * Counts rows by running the full ordered select and reading the cursor size; returns 0 if the
	 * query throws.
	 */
	public int getCount() {
		if (db == null) {
			db = getWritableDatabase();
		}
		Cursor cursor = null;
		int count = 0;
		try {
			String sql = " SELECT * FROM " + TABLE_NAME + " order by " + ISSUE_TIME + " desc";
			cursor = db.rawQuery(sql, null);
			count = cursor.getCount();
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * Set by configure and written into every inserted row.
	 */
	private String deviceId;
	private int appId;
	private int versionCode;

	public void configure(String pDeviceId, int pAppVersion) {
		this.deviceId = pDeviceId;
		// appId is always set to 5; pAppVersion is stored as the version code.
		this.appId = 5;
		this.versionCode = pAppVersion;
	}
}
