/*
 * Keeps a login history in the SQLite table user_login_log of login.db. Each row stores an account
 * with its account type, token, user id and last login time, and saveLogin limits the table to
 * five rows. Reads are synchronized methods called directly. Writes and the user-id lookup can
 * instead be queued as LoginLogOperationTask or UserIdLookupTask on a TaskQueueThread. Those tasks
 * hold lock, which is this helper, so they exclude the synchronized reads and each other.
 */
package com.galmeto.meshow.account;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.TaskQueueThread;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * @ClassName: LoginLogDatabase
 * @Description: 登录历史
 */
public final class LoginLogDatabase extends SQLiteOpenHelper {

    /**
     * Created on the first getInstance call with that call's context; contexts passed in later
     * calls are ignored.
     */
    private static LoginLogDatabase instance = null;

    /**
     * Runs the queued tasks; enqueueLogOperation and getUserIdAsync are the only methods here that
     * add to it.
     */
    private TaskQueueThread executor = new TaskQueueThread();

    /**
     * Shared by the three synchronized reads; each one reopens the database and closes it again
     * after its query.
     */
    private SQLiteDatabase database;

    /**
     * Queued tasks hold this (the helper itself, which the reads synchronize on) around each database call so
     * reads and writes do not interleave.
     */
    Object lock = this;

    private static final String DATABASE_NAME = "login.db";
    /**
     * onUpgrade turns a version-1 table into version 2 by adding user_id, so raising this number
     * needs a matching case there.
     */
    private static final int CURRENT_DATABASE_VERSION = 2;

    private LoginLogDatabase(Context context) {
        super(context, DATABASE_NAME, null, CURRENT_DATABASE_VERSION);
    }

    public static LoginLogDatabase getInstance(Context ctx) {
        if (instance == null) {
            instance = new LoginLogDatabase(ctx);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // New installs get the user_id column directly. A failure is only printed, which
            // leaves the table missing.
            db.execSQL("create table if not exists user_login_log(" + "id INTEGER primary key autoincrement,"
                    + "account TEXT," + "user_id INTEGER(64)," + "accountType INTEGER," + "token TEXT,"
                    + "timelogin datetime);");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the step from 1 to 2 is handled; any other pair leaves the schema as it is. The
        // ALTER runs in a transaction, so a failure rolls back.
        switch (oldVersion) {
        case 1:
            if (newVersion == 2) {
                db.beginTransaction();
                try {
                    db.execSQL("ALTER TABLE user_login_log ADD COLUMN user_id INTEGER(64)");
                    db.setTransactionSuccessful();
                } catch (Throwable ex) {
                    ex.printStackTrace();
                } finally {
                    db.endTransaction();
                }
                break;
            }
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLiteOpenHelper's default downgrade throws, so opening with an older version fails.
        super.onDowngrade(db, oldVersion, newVersion);
    }

    /**
     * A null callback queues nothing. Otherwise the lookup runs later inside UserIdLookupTask, and
     * the result arrives through the callback, not as a return value.
     */
    public void getUserIdAsync(UserIdCallback callback, String account) {
        if (callback != null) {
            executor.addTask(new UserIdLookupTask(this, callback, account));
        }
    }

    /**
     * opCode picks the write in LoginLogOperationTask: 1 deletes the account, 2 saves a login, 3
     * updates the token, 4 updates the user id by token, and 5 deletes starred phone accounts.
     * Nothing is checked here, so the arguments reach those methods as given.
     */
    public void enqueueLogOperation(String account, String token, int accountType, int opCode) {
        executor.addTask(new LoginLogOperationTask(this, account, token, accountType, opCode));
    }

    /**
     * Returns up to five account names, newest login first. The list is empty for an empty table,
     * and the result is null only if no database could be opened.
     */
    public synchronized ArrayList<String> getRecentAccounts() {
        database = getReadableDatabase();
        ArrayList<String> accountList = null;
        if (database != null) {
            String accountString;
            accountList = new ArrayList<String>();
            try {
                Cursor cursor1 = database.rawQuery(" SELECT * FROM user_login_log  order by timelogin desc LIMIT 5",
                        null);
                for (boolean hasMore = cursor1.moveToFirst(); hasMore; hasMore = cursor1.moveToNext()) {
                    accountString = getColumnString(cursor1, "account");
                    accountList.add(accountString);
                }
                cursor1.close();
                database.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return accountList;
    }

    /**
     * Returns "" when no row matches and null when no database opens. saveLogin keeps one row per
     * account, so one row normally matches. If several did, the loop keeps the last one read,
     * which is the oldest login.
     */
    public synchronized String getTokenByAccount(String account) {
        database = getReadableDatabase();
        String token = null;
        if (database != null) {
            token = "";
            String tokenString;
            try {
                Cursor cursor1 = database.rawQuery(" SELECT * FROM user_login_log WHERE account = ?"
                        + " order by timelogin desc", new String[] { String.valueOf(account) });
                for (boolean hasMore = cursor1.moveToFirst(); hasMore; hasMore = cursor1.moveToNext()) {
                    tokenString = getColumnString(cursor1, "token");
                    token = tokenString;
                }
                cursor1.close();
                database.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return token;
    }

    /**
     * Returns 0 when no row matches and -1 when the table has no user_id column. Otherwise it
     * returns the user_id of the last row read.
     */
    public synchronized long getUserIdByAccount(String account) {
        long uid = 0;
        database = getReadableDatabase();
        if (database != null) {
            try {
                Cursor cursor = database.rawQuery(" SELECT * FROM user_login_log WHERE account = ?"
                        + " order by timelogin desc", new String[] { String.valueOf(account) });
                for (boolean hasMore = cursor.moveToFirst(); hasMore; hasMore = cursor.moveToNext()) {
                    int columnIndex = cursor.getColumnIndex("user_id");
                    // A version-1 table lacks user_id, and getColumnIndex then gives -1.
                    if (columnIndex < 0) {
                        uid = -1;
                        continue;
                    }
                    // get data
                    uid = cursor.getLong(columnIndex);
                }
                cursor.close();
                database.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return uid;
    }

    /**
     * Gives null instead of an exception when the named column is absent.
     */
    private static String getColumnString(Cursor cursor, String name) {
        int columnIndex = cursor.getColumnIndex(name);
        if (columnIndex >= 0) {
            return cursor.getString(columnIndex);
        }
        return null;
    }

    /**
     * True only if at least one row was removed; a failed delete rolls back and reports false.
     */
    public boolean deleteAccount(String account) {
        int count = 0;
        SQLiteDatabase db = getWritableDatabase();
        if (null == db) {
            return false;
        }
        db.beginTransaction();
        try {
            count = db.delete("user_login_log", "account=?", new String[] { account });
            db.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            db.endTransaction();
        }
        db.close();
        return count > 0;
    }

    /**
     * Records a login and returns true only when a new row was inserted. An existing account keeps
     * its row and gets a new time, token and current user id instead. A null or empty account does
     * nothing and returns false.
     */
    @SuppressLint("SimpleDateFormat")
    public boolean saveLogin(String account, String token, int accountType) {
        boolean insertData = false;
        if (null != account && !account.equals("")) {
            insertData = true;
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
            Date timeLogin = new Date();
            String strTime = df.format(timeLogin);
            try {
                SQLiteDatabase db = getWritableDatabase();
                Cursor cursor = db.query("user_login_log", new String[] { "id", "account" }, null, null, null, null,
                        "timelogin desc", null);
                cursor.moveToFirst();
                int userId = 0;
                // Rows are read newest first. The loop stops at a matching account; otherwise
                // userId ends up holding the row id of the oldest row. With an empty table,
                // isAfterLast is already true and the loop is skipped.
                while (!cursor.isAfterLast()) {
                    if (account.equals(cursor.getString(1))) {
                        insertData = false;
                        break;
                    }
                    userId = cursor.getInt(0);
                    cursor.moveToNext();
                }
                // Example: five rows are stored and a sixth account logs in. getCount() is 5,
                // which is more than 4, so the oldest id is deleted and the insert brings the
                // count back to 5.
                if (insertData && cursor.getCount() > 4) {
                    db.delete("user_login_log", "id = ?", new String[] { Integer.toString(userId) });
                }
                if (insertData) {
                    ContentValues updateValues = new ContentValues();
                    // Blanking every stored token before the insert leaves the new row as the only
                    // one holding a token.
                    updateValues.put("token", "");
                    db.update("user_login_log", updateValues, null, null);
                    ContentValues values = new ContentValues();
                    // 添加用户名，密码，登陆时间等数据
                    values.put("account", account);
                    values.put("accountType", accountType);
                    values.put("token", token);
                    values.put("timelogin", strTime);
                    // user_id is whatever UserManager holds when this runs, which for a queued
                    // task is execution time, not queue time.
                    values.put("user_id", UserManager.getInstance().getUserId());
                    long row = db.insert("user_login_log", null, values);
                    LogUtil.logDebug("db", "====row = " + row);
                } else {
                    ContentValues updateValues = new ContentValues();
                    updateValues.put("timelogin", strTime);
                    updateValues.put("token", token);
                    updateValues.put("user_id", UserManager.getInstance().getUserId());
                    int count = db.update("user_login_log", updateValues, "account = ?",
                            new String[] { account });
                    LogUtil.logDebug("db", "====count = " + count);
                }
                cursor.close();
                db.close();
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }
        return insertData;
    }

    /**
     * Stores the token on the rows whose user_id equals the current UserManager user id; null or
     * empty tokens are ignored.
     */
    public void updateToken(String token) {
        try {
            if (token != null && !token.equalsIgnoreCase("")) {
                SQLiteDatabase db = this.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("token", token);
                int count = db.update("user_login_log", values, "user_id = ?",
                        new String[] { Long.toString(UserManager.getInstance().getUserId()) });
                LogUtil.logDebug("db", "==== updateResetPassWordUP == num = " + count);
                db.close();
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rows holding exactly this token get the current UserManager user id; null or empty tokens
     * are ignored.
     */
    public void updateUserIdByToken(String token) {
        try {
            if (token != null && !token.equalsIgnoreCase("")) {
                SQLiteDatabase db = this.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("user_id", UserManager.getInstance().getUserId());
                db.update("user_login_log", values, "token = ?", new String[] { token });
                db.close();
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    public void deleteSecretPhoneAccounts() {
        int count;
        try {
            // Removes phone-type rows whose account text contains nine asterisks in a row; the
            // pattern goes in as a bound LIKE argument.
            SQLiteDatabase db = this.getWritableDatabase();
            // -4: accounts logged in via phone number
            count = db.delete("user_login_log", "account like ? and accountType = ?", new String[] {
                    "%*********%", Integer.toString(-4) });
            db.close();
            LogUtil.logDebug("db", "==== deleteSecretPhone == count = " + count);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }
}
