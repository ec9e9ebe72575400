/*
 * Opens the app's SQLite database at version 1. When the database is first created, onCreate
 * builds three tables inside one transaction: contact_info, message and kk_config. The read and
 * write accessors log and then defer to SQLiteOpenHelper, and an upgrade only logs.
 */
package com.galmeto.meshow.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galmeto.meshow.util.LogUtil;

public final class KKTalkSqlHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "KKTalkee.db";

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade, which only logs; onCreate is not
     * run again for an existing database.
     */
    private static final int DATABASE_VERSION = 1;

    public KKTalkSqlHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        LogUtil.logDebug("", "sqlhelper new : ");
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // All three CREATE statements share one transaction. setTransactionSuccessful is reached
        // only if every execSQL succeeds. On an exception the exception is printed, not thrown,
        // and endTransaction rolls all three back.
        db.beginTransaction();
        try {
            StringBuffer sb = new StringBuffer();

            // 创建联系人
            sb.append("CREATE TABLE IF NOT EXISTS ").append("contact_info")
                    .append(
                            "(_id INTEGER PRIMARY KEY,user_id INT4 NOT NULL DEFAULT 0,avator_url TEXT,name VARGRAPHIC(100),"
                                    + "gener INT4 NOT NULL DEFAULT 0,unread_count INTEGER NOT NULL DEFAULT 0,belong_account INT4 NOT NULL DEFAULT 0," + "last_update_time INT8 NOT NULL DEFAULT 0);");

            String creatUrlSql = sb.toString();
            LogUtil.logDebug("", "sqlhelper oncreate : " + creatUrlSql);
            db.execSQL(creatUrlSql);

            // A fresh StringBuffer is needed for each statement; reusing sb would append the next
            // CREATE to the previous one.
            sb = new StringBuffer();
            // 创建消息
            sb.append("CREATE TABLE IF NOT EXISTS ").append("message").append(
                    "(_id INTEGER PRIMARY KEY,message_id VARCHAR(100) NOT NULL DEFAULT '',from_user_id INT4 NOT NULL DEFAULT 0,to_user_id INT4 NOT NULL DEFAULT 0,"
                            + "send_time INT8 NOT NULL DEFAULT 0,content_type INT1 NOT NULL DEFAULT 0,audio_is_read INT1 NOT NULL DEFAULT 0,"
                            + "content TEXT,audio_url TEXT,audio_path TEXT,audio_size INT1 NOT NULL DEFAULT 0,"
                            + "send_status INT1 NOT NULL DEFAULT 0,image_url TEXT,image_height INT1 NOT NULL DEFAULT 0,image_width INT1 NOT NULL DEFAULT 0,image_path TEXT," + "send_time_local  INT8 NOT NULL DEFAULT 0,"
                            + "belong_account INT4 NOT NULL DEFAULT 0," + "unget_message_count  INT1 NOT NULL DEFAULT 0);");
            String creatMsgSql = sb.toString();
            LogUtil.logDebug("", "sqlhelper oncreate : " + creatMsgSql);
            db.execSQL(creatMsgSql);

            sb = new StringBuffer();
            // 创建 Kk config
            sb.append("CREATE TABLE IF NOT EXISTS ").append("kk_config").append(
                    "(_id INTEGER PRIMARY KEY,kk_user_id INT4 NOT NULL DEFAULT 0,kk_key VARCHAR(30) NOT NULL DEFAULT '',"
                            + "kk_value VARCHAR(60));");

            String kkConfigSql = sb.toString();
            LogUtil.logDebug("", "sqlhelper oncreate : " + kkConfigSql);
            db.execSQL(kkConfigSql);

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.logDebug("", "sqlhelper onUpgrade : ");
    }

    @Override
    public final SQLiteDatabase getReadableDatabase() {
        LogUtil.logDebug("", "sqlhelper getReadableDatabase : ");
        return super.getReadableDatabase();
    }

    @Override
    public final SQLiteDatabase getWritableDatabase() {
        LogUtil.logDebug("", "sqlhelper getWritableDatabase : ");
        return super.getWritableDatabase();
    }
}
