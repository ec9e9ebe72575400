/*
 * Stores the chat list, chat messages and a per-user "last received time" in a local SQLite
 * database reached through a KKTalkSqlHelper, and maps rows back into Conversation and ChatItem
 * objects. A single shared instance comes from getInstance(), and init(Context) must run before
 * any other method because every method uses the helper it creates. All SQL built in this class is
 * limited to the current account by appending UserManager's user id as belong_account or
 * kk_user_id. Bulk writes are split into transactions of 50 rows, and most failures are caught and
 * printed, so callers see false, null, empty results or silent no-ops rather than exceptions.
 */
package com.galmeto.meshow.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.db.sql.ContactSql;
import com.galmeto.meshow.db.sql.MessageSql;
import com.galmeto.meshow.chat.model.ChatHintItem;
import com.galmeto.meshow.chat.model.ChatItem;
import com.galmeto.meshow.chat.model.ChatMessage;
import com.galmeto.meshow.chat.model.ChatSystemItem;
import com.galmeto.meshow.chat.model.ChatTextItem;
import com.galmeto.meshow.chat.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class ChatDatabase 
{
    private static final String TAG = ChatDatabase.class.getSimpleName();
    
    /**
     * Null until init(Context) is called; each public method dereferences it, so earlier calls
     * throw NullPointerException, which some methods catch inside their try blocks and others let
     * escape.
     */
    private KKTalkSqlHelper helper;

    /**
     * Kept private so the only instance is the one ChatDatabaseHolder builds.
     */
    private ChatDatabase()
    {
        
    }

    // Lets ChatDatabaseHolder reach the private constructor.
    ChatDatabase(byte marker)
    {
        // The marker value is ignored; it only gives the holder a package-visible signature to
        // call.
        this();
    }
    
    public static ChatDatabase getInstance(){
        // The holder's static field is set when ChatDatabaseHolder is first initialized, which the
        // JVM does once, so every caller gets the same object.
        return ChatDatabaseHolder.instance;
    }
    
    /**
     * Calling this again replaces the helper, and later calls use the new one.
     */
    public void init(Context context){
        Log.d("", "sqlhelper initialize : ");
        helper = new KKTalkSqlHelper(context);
    }
    
    /**
     * 插入一个联系人
     * 
     * @param contact
     */
    public boolean insertContact(Conversation contact)
    {

        // Stays true unless getting the database or executing the statement throws.
        boolean isOK = true;

        // Built outside the try, so an exception thrown while building the SQL leaves the method
        // instead of producing false.
        String sql = ContactSql.insertContactSql(contact);

        try
        {
            SQLiteDatabase db = helper.getWritableDatabase();
            Log.d(TAG, "database Sql >>> " + sql);
            db.execSQL(sql);
        }
        catch (Exception e)
        {
            isOK = false;
            e.printStackTrace();
        }
        return isOK;
    }

    /**
     * 插入用户列表
     * 
     * @param contacts
     */
    public void insertContacts(List<Conversation> contacts)
    {
        // Only the empty case returns early; contacts must not be null here.
        if (contacts.size() == 0)
            return;

        // Obtained outside any try, so a failure to open the database reaches the caller.
        SQLiteDatabase db = helper.getWritableDatabase();
        String sql;

        // Each pass of the while loop writes up to lenPerTime rows in one transaction; for 120
        // contacts the passes cover 0–49, 50–99 and 100–119, and the third pass reaches i = 120
        // and stops the loop.
        int startItem = 0;
        int lenPerTime = 50;
        int listSize = contacts.size();
        boolean shouldBreak = false;
        while (!shouldBreak)
        {
            db.beginTransaction();

            try
            {
                for (int i = startItem; i < startItem + lenPerTime; i++)
                {
                    // When the size is a multiple of 50, for example 100, the second pass ends by
                    // its own bound, so a third pass starts at i = 100, goes straight here, and
                    // commits an empty transaction.
                    if (i < listSize)
                    {
                        sql = ContactSql.insertContactSql(contacts.get(i));
                        db.execSQL(sql);
                        Log.d(TAG, "database Sql >>> " + sql);
                    }
                    else
                    {
                        shouldBreak = true;
                        break;
                    }
                }

                // Skipped when any execSQL in this pass throws, so endTransaction rolls back this
                // whole chunk of up to 50 rows while the loop still moves on to the next chunk.
                db.setTransactionSuccessful();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                db.endTransaction();
            }

            // Moves the window forward whether or not the chunk committed.
            startItem += lenPerTime;
        }
    }
    
    /**
     * 插入一条消息
     * 
     * @param item
     */
    public boolean insertMessage(ChatItem item)
    {

        boolean isOK = true;

        String sql = buildMessageSql(item);
        try
        {
            SQLiteDatabase db = helper.getWritableDatabase();
            Log.d(TAG, "database Sql >>> " + sql);
            db.execSQL(sql);
        }
        catch (Exception e)
        {
            isOK = false;
            e.printStackTrace();
        }
        return isOK;
    }

    /**
     * Writes messages with the same 50-row chunking and per-chunk rollback as insertContacts,
     * choosing each statement through buildMessageSql.
     */
    public void insertMessages(List<ChatItem> messages)
    {
        // Only the empty case returns early; messages must not be null here.
        if (messages.size() == 0)
            return;

        SQLiteDatabase db = helper.getWritableDatabase();
        String sql;

        int startItem = 0;
        int lenPerTime = 50;
        int listSize = messages.size();
        boolean shouldBreak = false;
        while (!shouldBreak)
        {
            db.beginTransaction();

            try
            {
                for (int i = startItem; i < startItem + lenPerTime; i++)
                {
                    if (i < listSize)
                    {
                        sql = buildMessageSql(messages.get(i));
                        db.execSQL(sql);
                        Log.d(TAG, "database Sql >>> " + sql);
                    }
                    else
                    {
                        shouldBreak = true;
                        break;
                    }
                }

                db.setTransactionSuccessful();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                db.endTransaction();
            }

            startItem += lenPerTime;
        }
    }
    
    /**
     * 载入聊天列表
     */
    public List<Conversation> loadContacts()
    {
        Cursor contactCursor = null;

        List<Conversation> contactList = new ArrayList<Conversation>();
        String sql;
        try
        {
            SQLiteDatabase db = helper.getReadableDatabase();
            sql = new StringBuffer().append("SELECT ").append("*").append(" FROM ").append("contact_info").append(" WHERE ").append("belong_account").append("=")
                    .append(UserManager.getInstance().getUserId()).append(";").toString();
            contactCursor = db.rawQuery(sql, null);
            while (contactCursor.moveToNext())
            {
                // Each row has its own try, so one unreadable row is skipped and the rest still
                // load.
                try
                {
                    Conversation contact = new Conversation();
                    contact.setUserId(contactCursor.getLong(contactCursor
                            .getColumnIndex("user_id")));

                    // contains uses Conversation.equals on an object that so far has only its user
                    // id set, and a repeated row is dropped before its other columns are read.
                    if (contactList.contains(contact))
                    {
                        continue;
                    }
                    contact.setUnreadCount(contactCursor.getInt(contactCursor
                            .getColumnIndex("unread_count")));
                    contact.setAvatarUrl(contactCursor.getString(contactCursor
                            .getColumnIndex("avator_url")));
                    contact.setLastUpdateTime(contactCursor.getLong(contactCursor
                            .getColumnIndex("last_update_time")));
                    contact.setName(contactCursor.getString(contactCursor
                            .getColumnIndex("name")));
                    contactList.add(contact);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (contactCursor != null)
            {
                contactCursor.close();
            }
        }
        return contactList;
    }
    
    /**
     * 保存聊天最新一条消息时间
     * 
     * @param time
     */
    public void saveLastReceivedTime(long time)
    {

        SQLiteDatabase db;
        try
        {
            db = helper.getWritableDatabase();

            boolean isUserTimeExist = false;

            StringBuffer query = new StringBuffer();
            query.append("SELECT").append(" 1").append(" FROM ")
                    .append("kk_config").append(" WHERE ")
                    .append("kk_key='last_received_time'").append(" and ")
                    .append("kk_user_id=").append(UserManager.getInstance().getUserId())
                    .append(";");

            Cursor timeCursor = db.rawQuery(query.toString(), null);
            // Any matching row marks the key as present; the number of rows does not matter.
            while (timeCursor.moveToNext())
            {
                isUserTimeExist = true;
            }
            timeCursor.close();

            if (!isUserTimeExist)
            {
                StringBuffer queryTimeBuffer = new StringBuffer();
                // The time is stored as quoted text in kk_value, and getLastReceivedTime parses it
                // back with Long.valueOf.
                queryTimeBuffer.append("INSERT ").append("INTO ")
                        .append("kk_config").append("(")
                        .append("kk_user_id").append(",").append("kk_key")
                        .append(",").append("kk_value").append(") VALUES(")
                        .append(UserManager.getInstance().getUserId()).append(",")
                        .append("'last_received_time'").append(",")
                        .append("'").append(time).append("');");
                db.execSQL(queryTimeBuffer.toString());
            }
            else
            {
                StringBuffer queryTimeBuffer = new StringBuffer();
                queryTimeBuffer
                        .append("UPDATE ")
                        .append("kk_config")
                        .append(" SET ")
                        .append("kk_value='")
                        .append(time)
                        .append("'")
                        .append(" WHERE ")
                        .append("kk_key='last_received_time'")
                        .append(" and ")
                        .append("kk_user_id=")
                        .append(UserManager.getInstance().getUserId()).append(";");

                db.execSQL(queryTimeBuffer.toString());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * 获取聊天最新一条消息时间
     */
    public long getLastReceivedTime()
    {

        SQLiteDatabase db;
        Long recvTime = 0L;
        Cursor timeCursor = null;
        try
        {
            db = helper.getReadableDatabase();

            String sql = new StringBuffer().append("SELECT ")
                    .append("kk_value").append(" FROM ").append("kk_config")
                    .append(" WHERE ").append("kk_key='last_received_time'")
                    .append(" and ").append("kk_user_id=")
                    .append(UserManager.getInstance().getUserId()).append(";").toString();

            timeCursor = db.rawQuery(sql, null);
            Log.d(TAG, "database Sql >>> " + sql);
            // Only the first matching row is read.
            if (timeCursor.moveToNext())
            {
                String timeStr = timeCursor.getString(timeCursor
                        .getColumnIndex("kk_value"));
                if (!TextUtils.isEmpty(timeStr)) {
                    recvTime = Long.valueOf(timeStr);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (timeCursor != null)
            {
                timeCursor.close();
            }
        }
        return recvTime;
    }

    /**
     * Writes each conversation's unread_count to its contact_info row, matched on user_id and the
     * current account, with the same 50-row chunking as insertContacts; null or empty input is a
     * no-op.
     */
    public void updateUnreadCounts(List<Conversation> contacts)
    {
        if (contacts == null || contacts.size() == 0)
            return;

        SQLiteDatabase db = helper.getWritableDatabase();
        String sql;

        int startItem = 0;
        int lenPerTime = 50;
        int listSize = contacts.size();
        boolean shouldBreak = false;
        while (!shouldBreak)
        {
            db.beginTransaction();

            try
            {
                for (int i = startItem; i < startItem + lenPerTime; i++)
                {
                    if (i < listSize)
                    {
                        Conversation c = contacts.get(i);
                        sql = new StringBuffer()
                                .append("UPDATE ")
                                .append("contact_info")
                                .append(" SET ")
                                .append("unread_count=")
                                .append(c.getUnreadCount())
                                .append(" WHERE ")
                                .append("user_id=")
                                .append(c.getUserId())
                                .append(" and ")
                                .append("belong_account")
                                .append("=")
                                .append(UserManager.getInstance().getUserId())
                                .append(";")
                                .toString();
                        db.execSQL(sql);
                        Log.d(TAG, "database Sql >>> " + sql);
                    }
                    else
                    {
                        shouldBreak = true;
                        break;
                    }
                }

                db.setTransactionSuccessful();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                db.endTransaction();
            }

            startItem += lenPerTime;
        }
    }

    /**
     * 更新聊天列表
     * @param contacts
     */
    public void updateContacts(List<Conversation> contacts)
    {
        if (contacts == null || contacts.size() == 0)
            return;

        SQLiteDatabase db = helper.getWritableDatabase();
        String sql;

        int startItem = 0;
        int lenPerTime = 50;
        int listSize = contacts.size();
        boolean shouldBreak = false;
        while (!shouldBreak)
        {
            db.beginTransaction();

            try
            {
                for (int i = startItem; i < startItem + lenPerTime; i++)
                {
                    if (i < listSize)
                    {
                        sql = ContactSql.updateContactSql(contacts.get(i));
                        db.execSQL(sql);
                        Log.d(TAG, "database Sql >>> " + sql);
                    }
                    else
                    {
                        shouldBreak = true;
                        break;
                    }
                }

                db.setTransactionSuccessful();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                db.endTransaction();
            }

            startItem += lenPerTime;
        }
    }

    /**
     * 更新联系人（单个）
     * @param contact
     */
    public void updateContact(Conversation contact)
    {
        // A null contact is ignored; the SQL below is built outside the try, so an exception while
        // building it reaches the caller.
        if (contact == null)
            return;

        String sql = ContactSql.updateContactSql(contact);
        try
        {
            SQLiteDatabase db = helper.getWritableDatabase();
            Log.d(TAG, "database Sql >>> " + sql);
            db.execSQL(sql);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 删除联系人
     * @param contacts
     */
    public boolean  deleteContacts(List<Conversation> contacts)
    {
        // This guard also guarantees deleteContactsSql sees at least one element, which it needs
        // for contacts.get(0).
        if (contacts == null || contacts.size() == 0)
            return false;

        SQLiteDatabase db = helper.getWritableDatabase();
        String sql;
        boolean rlt = false;
        db.beginTransaction();

        try
        {

            sql = deleteContactsSql(contacts);
            db.execSQL(sql);
            Log.d(TAG, "database Sql >>> " + sql);

            sql = MessageSql.deleteConversationsSql(contacts);
            db.execSQL(sql);
            Log.d(TAG, "database Sql >>> " + sql);
            db.setTransactionSuccessful();
            rlt = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            db.endTransaction();
        }
        
        return rlt;
    }

    /**
     * 删除联系人SQL
     * 
     * @param contacts
     */
    private String deleteContactsSql(List<Conversation> contacts)
    {
        String sqlStr = "";
        if (contacts == null)
            return sqlStr;

        StringBuffer sqlbf = new StringBuffer();
        sqlbf.append("DELETE FROM ").append("contact_info").append(" WHERE ")
                .append("belong_account").append("=")
                .append(UserManager.getInstance().getUserId()).append(" AND (").append("user_id=")
                .append(contacts.get(0).getUserId());

        for (int i = 1; i < contacts.size(); i++)
        {
            sqlbf.append(" OR ").append("user_id=")
                    .append(contacts.get(i).getUserId());
        }
        sqlbf.append(");");
        sqlStr = sqlbf.toString();

        return sqlStr;
    }
    
    /**
     * Loads one page of up to 20 messages exchanged with c's user, newest first, and returns null
     * only when an exception was caught.
     */
    public List<ChatItem> loadMessages(Conversation c)
    {
        Cursor messageCursor = null;

        List<ChatItem> messageList;
        String sql;
        String[] args = null;
        try
        {
            SQLiteDatabase db = helper.getReadableDatabase();

            if (null == c)
            {
                sql = "";
            }
            else
            {
                // Defaults used when the conversation holds no messages yet, so the send_time
                // filter puts no upper bound on the page.
                long lastMsgTime = Long.MAX_VALUE;
                String lastMsgKey = "";

                if (c.getMessages() != null && c.getMessages().size() > 0)
                {
                    // Element 0 of the conversation's list is the anchor: its msgId, which
                    // parseMessages fills from send_time, caps send_time, and its key is excluded
                    // by the message_id < ? OR message_id > ? test.
                    ChatItem item = (ChatItem) c.getMessages().get(0);
                    lastMsgTime = item.getMsgId();
                    lastMsgKey = item.getKey();
                }

                StringBuffer sqlBuffer = new StringBuffer();
                // The account and user ids are appended as numbers, while the anchor key is bound
                // through the two placeholders and compared as text.
                sqlBuffer.append("SELECT ").append("*").append(" FROM ")
                        .append("message").append(" WHERE ")
                        .append("belong_account")
                        .append("=").append(UserManager.getInstance().getUserId())
                        .append(" AND (").append("from_user_id=")
                        .append(c.getUserId()).append(" OR ").append("to_user_id=")
                        .append(c.getUserId()).append(")")
                        .append(" AND ").append("send_time")
                        .append(" <= ").append(lastMsgTime)
                        .append(" AND (")
                        .append("message_id").append(" < ?")
                        .append(" OR ")
                        .append("message_id").append(" > ?")
                        .append(")").append(" ORDER BY ")
                        .append("send_time").append(" DESC")
                        .append(" LIMIT 0,20;");
                sql = sqlBuffer.toString();
                // The same key fills both placeholders, in order.
                args = new String[] { String.valueOf(lastMsgKey), String.valueOf(lastMsgKey) };
            }
            messageCursor = db.rawQuery(sql, args);

            messageList = parseMessages(messageCursor);

            // Returning from inside the try still runs the finally block, so the cursor is closed
            // before the list reaches the caller.
            return messageList;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (messageCursor != null)
                messageCursor.close();
        }

        return null;
    }

    /**
     * Turns each cursor row into a ChatItem subclass chosen by content_type, which follows the
     * same class-to-type pairing buildMessageSql uses for inserts; rows with any other type, rows
     * that throw and rows whose key is already in the list are left out.
     */
    private static List<ChatItem> parseMessages(Cursor cursor)
    {
        List<ChatItem> container = new ArrayList<ChatItem>();
        while (cursor.moveToNext())
        {
            try
            {
                int type = cursor.getInt(cursor.getColumnIndex("content_type"));
                ChatItem r = null;
                // Type 3 maps to ChatHintItem, type 2 to ChatMessage, type 1 to ChatTextItem and
                // type 0 to ChatSystemItem.
                if (type == 3) {
                    ChatHintItem ht = new ChatHintItem();
                    r = ht;
                    ht.setContent(cursor.getString(cursor.getColumnIndex("content")));
                } else if (type == 2) {
                    ChatMessage am = new ChatMessage();
                    r = am;
                    // ChatMessage fields come from these columns: extra from content, content from
                    // audio_url, path from audio_path, timestamp from audio_size, and loading from
                    // audio_is_read equal to 1; updateAudioMessage writes them back with the same
                    // pairing.
                    am.setExtra(cursor.getString(cursor.getColumnIndex("content")));
                    am.setContent(cursor.getString(cursor.getColumnIndex("audio_url")));
                    am.setPath(cursor.getString(cursor.getColumnIndex("audio_path")));
                    am.setTimestamp(cursor.getLong(cursor.getColumnIndex("audio_size")));
                    am.setLoading(cursor.getInt(cursor.getColumnIndex("audio_is_read")) == 1);
                } else if (type == 1) {
                    ChatTextItem im = new ChatTextItem();
                    r = im;
                    im.setText(cursor.getString(cursor.getColumnIndex("content")));
                    im.setImageUrl(cursor.getString(cursor.getColumnIndex("image_url")));
                    im.setImageHeight(cursor.getInt(cursor.getColumnIndex("image_height")));
                    im.setImageWidth(cursor.getInt(cursor.getColumnIndex("image_width")));
                    im.setImagePath(cursor.getString(cursor.getColumnIndex("image_path")));
                } else if (type == 0) {
                    ChatSystemItem sm = new ChatSystemItem();
                    r = sm;
                    sm.setContent(cursor.getString(cursor.getColumnIndex("content")));
                }
                if (null != r)
                {
                    // The key is set first because the duplicate check below uses ChatItem.equals,
                    // and a duplicate is skipped before the remaining columns are read.
                    r.setKey(cursor.getString(cursor
                            .getColumnIndex("message_id")));

                    if (container.contains(r))
                    {
                        continue;
                    }
                    
                    // Target and conversation are new Conversation objects that hold only the to
                    // and from user ids, not the stored contacts.
                    long toUserId = cursor.getLong(cursor.getColumnIndex("to_user_id"));
                    Conversation conv1 = new Conversation();
                    conv1.setUserId(toUserId);
                    r.setTarget(conv1);
                    
                    long fromUserId = cursor.getLong(cursor.getColumnIndex("from_user_id"));
                    Conversation conv2 = new Conversation();
                    conv2.setUserId(fromUserId);
                    r.setConversation(conv2);

                    // msgId holds send_time, which loadMessages uses as its paging bound, while
                    // sortTime holds send_time_local and level holds unget_message_count.
                    r.setMsgId(cursor.getLong(cursor.getColumnIndex("send_time")));
                    r.setStatus(cursor.getInt(cursor.getColumnIndex("send_status")));
                    r.setSortTime(cursor.getLong(cursor.getColumnIndex("send_time_local")));
                    int toBeGet = cursor.getInt(cursor.getColumnIndex("unget_message_count"));
                    r.setLevel(toBeGet);
                    container.add(r);
                }
            }
            catch (Exception e)
            {
                // A failing row is skipped, and the loop continues with the next row.
                e.printStackTrace();
            }
        }
        return container;
    }

    /**
     * 根据对象拼装插入SQL
     * 
     * @param message
     */
    private static String buildMessageSql(ChatItem message)
    {

        // Stays empty when the item matches none of the four classes checked below.
        String sqlStr = "";
        if (message instanceof ChatMessage)
        {
            sqlStr = MessageSql.insertAudioMessageSql((ChatMessage)message);
        }
        else if (message instanceof ChatTextItem)
        {
            sqlStr = MessageSql.insertImageMessageSql((ChatTextItem)message);
        }
        else if (message instanceof ChatSystemItem)
        {
            sqlStr = MessageSql.insertTextMessageSql((ChatSystemItem)message);
        }
        else if (message instanceof ChatHintItem)
        {
            sqlStr  = MessageSql.insertOtherMessageSql((ChatHintItem)message);
        }

        return sqlStr;
    }
    
    /**
     * Uses the same account and user filter as loadMessages but with no paging bound, ordering by
     * send_time DESC with LIMIT 1; returns null when the conversation has no stored messages or
     * the query fails.
     */
    public ChatItem loadLatestMessage(Conversation conversation)
    {
        Cursor messageCursor = null;

        String sql;
        ChatItem message = null;
        List<ChatItem> messageList;

        try
        {
            SQLiteDatabase db = helper.getReadableDatabase();

            if (null == conversation)
            {
                sql = "";
            }
            else
            {
                StringBuffer sqlBuffer = new StringBuffer();
                sqlBuffer
                        .append("SELECT ")
                        .append("*")
                        .append(" FROM ")
                        .append("message")
                        .append(" WHERE ")
                        .append("belong_account")
                        .append("=")
                        .append(UserManager.getInstance().getUserId())
                        .append(" AND (")
                        .append("from_user_id=")
                        .append(conversation.getUserId())
                        .append(" OR ")
                        .append("to_user_id=")
                        .append(conversation.getUserId())
                        .append(")")
                        .append(" ORDER BY ")
                        .append("send_time").append(" DESC")
                        .append(" LIMIT 1;");

                sql = sqlBuffer.toString();
            }

            messageCursor = db.rawQuery(sql, null);
            messageList = parseMessages(messageCursor);
            
            // parseMessages may drop the only row, for example for an unknown content_type, so an
            // empty list is handled here.
            if (messageList.size() != 0)
            {
                message = messageList.get(0);
            }
            
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (messageCursor != null)
            {
                messageCursor.close();
            }
        }

        return message;
    }

    public void updateMessage(ChatItem msg)
    {
        // A null message is ignored; the SQL below is built outside the try, so an exception while
        // building it reaches the caller.
        if (msg == null)
            return;

        String sql = MessageSql.updateSendStatusSql(msg);
        
        try
        {
            SQLiteDatabase db = helper.getWritableDatabase();
            Log.d(TAG, "database Sql >>> " + sql);
            db.execSQL(sql);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Rewrites a voice message's stored fields, matched on its key within the current account.
     */
    public void updateAudioMessage(ChatMessage am)
    {
        if (am == null)
            return;

        // audio_is_read is written as 1 or 0 from isLoading, the value parseMessages compares with
        // 1, and audio_size takes getTimestamp; the text columns are bound below in placeholder
        // order.
        String sql = new StringBuffer().append("UPDATE ").append("message")
                .append(" SET ").append("audio_is_read=")
                .append(am.isLoading() ? 1 : 0)
                .append(" , ").append("content=?")
                .append(" , ").append("audio_url=?")
                .append(" , ").append("audio_path=?")
                .append(" , ").append("audio_size=").append(am.getTimestamp())
                .append("  WHERE ").append("message_id=?")
                .append(" and ").append("belong_account")
                .append("=").append(UserManager.getInstance().getUserId()).append(";")
                .toString();
        // Order must match the placeholders: content, audio_url, audio_path, then message_id.
        Object[] args = new Object[] { String.valueOf(am.getExtra()), String.valueOf(am.getContent()),
                String.valueOf(am.getPath()), String.valueOf(am.getKey()) };
        
        try
        {
            SQLiteDatabase db = helper.getWritableDatabase();
            Log.d(TAG, "database Sql >>> " + sql);
            db.execSQL(sql, args);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Writes both send_status and send_time from the item, so a changed msgId also changes where
     * the message sorts and pages in loadMessages, which orders and filters by send_time.
     */
    public void updateMessageStatus(ChatItem msg)
    {
        if (msg == null)
            return;

        String sql = new StringBuffer().append("UPDATE ").append("message")
                .append(" SET ").append("send_status=").append(msg.getStatus())
                .append(" , ").append("send_time=").append(msg.getMsgId())
                .append("  WHERE ").append("message_id=?")
                .append(" and ")
                .append("belong_account").append("=")
                .append(UserManager.getInstance().getUserId()).append(";").toString();
        // The only placeholder is the message key.
        Object[] args = new Object[] { String.valueOf(msg.getKey()) };
       
        try
        {
            SQLiteDatabase db = helper.getWritableDatabase();
            Log.d(TAG, "database Sql >>> " + sql);
            db.execSQL(sql, args);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 更新图片信息
     * 
     * @param message
     */
    public void updateImageMessage(ChatTextItem message)
    {
        if (message == null)
            return;

        String sql = new StringBuffer().append("UPDATE ").append("message")
                .append(" SET ").append("content=?")
                .append(" , ").append("image_url=?")
                .append(" , ")
                .append("image_path=?")
                .append("  WHERE ").append("message_id=?")
                .append(" and ")
                .append("belong_account").append("=")
                .append(UserManager.getInstance().getUserId()).append(";").toString();
        // Order must match the placeholders: content from getText, image_url, image_path, then
        // message_id.
        Object[] args = new Object[] { String.valueOf(message.getText()), String.valueOf(message.getImageUrl()),
                String.valueOf(message.getImagePath()), String.valueOf(message.getKey()) };

        try
        {
            SQLiteDatabase db = helper.getWritableDatabase();
            Log.d(TAG, "database Sql >>> " + sql);
            db.execSQL(sql, args);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
