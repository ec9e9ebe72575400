/*
 * Builds the SQL strings that insert, update and delete rows of the message table. There is one
 * insert per kind of chat item, with content_type 0 for ChatSystemItem, 1 for ChatTextItem, 2 for
 * ChatMessage audio and 3 for ChatHintItem. Every insert writes the current user id from
 * UserManager as belong_account, and the status update and the delete are filtered on it. Before a
 * send status is stored, it passes through normalizeStatus or, for a ChatMessage, through
 * mapAudioStatus.
 */
package com.galmeto.meshow.db.sql;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.chat.model.ChatHintItem;
import com.galmeto.meshow.chat.model.ChatItem;
import com.galmeto.meshow.chat.model.ChatMessage;
import com.galmeto.meshow.chat.model.ChatSystemItem;
import com.galmeto.meshow.chat.model.ChatTextItem;
import com.galmeto.meshow.chat.model.Conversation;

import java.util.List;

/** 聊天消息数据库操作SQL语句 */
public final class MessageSql {

    /**
     * 插入文字消息SQL语句
     * @param sysMessage 聊天文字消息实体
     * @return 插入语句
     */
    public static String insertTextMessageSql(ChatSystemItem sysMessage) {
        StringBuffer sb = new StringBuffer();
        // The values follow the column list: key, the sender id from getConversation, the receiver
        // id from getTarget (0 when either is null), getMsgId as send_time, type 0, content,
        // status, getSortTime as send_time_local, getLevel as unget_message_count, and the account
        // id. normalizeStatus is applied twice, which gives the same result as applying it once,
        // because 5 maps to 5.
        sb.append(
                "INSERT INTO message(message_id,from_user_id,to_user_id,send_time,content_type,content,send_status,send_time_local,unget_message_count,belong_account) VALUES('")
                .append(escapeSql(sysMessage.getKey())).append("',")
                .append(sysMessage.getConversation() == null ? "0" : sysMessage.getConversation().getUserId())
                .append(",")
                .append(sysMessage.getTarget() == null ? "0" :sysMessage.getTarget().getUserId())
                .append(",")
                .append(sysMessage.getMsgId())
                .append(",")
                .append(0).append(",'")
                .append(escapeSql(sysMessage.getContent()))
                .append("',")
                .append(normalizeStatus(normalizeStatus(sysMessage.getStatus())))
                .append(",")
                .append(sysMessage.getSortTime()).append(",")
                .append(sysMessage.getLevel()).append(",")
                .append(UserManager.getInstance().getUserId())
                .append(");");

        return sb.toString();
    }

    /**
     * 插入语音消息
     * @param audioMessage 语音消息
     * @return sql
     */
    public static String insertAudioMessageSql(ChatMessage audioMessage) {
        // content_type is 2 for audio. content gets the file name (getExtra()) and audio_url the
        // url, as parseMessages and updateAudioMessage read them. audio_is_read gets isLoading() as
        // 1 or 0, and audio_size gets getTimestamp().
        StringBuffer sb = new StringBuffer();
        sb.append("INSERT INTO message(message_id,from_user_id,to_user_id,send_time,content_type,audio_is_read,content,"
                + "audio_url,audio_path,audio_size,send_status,send_time_local,unget_message_count,belong_account) VALUES('")
                .append(escapeSql(audioMessage.getKey())).append("',")
                .append(audioMessage.getConversation() == null ? "0" : audioMessage.getConversation().getUserId())
                .append(",")
                .append(audioMessage.getTarget() == null ? "0" : audioMessage.getTarget().getUserId())
                .append(",")
                .append(audioMessage.getMsgId()).append(",")
                .append(2).append(",")
                .append(audioMessage.isLoading() ? 1 : 0)
                .append(",'")
                .append(escapeSql(audioMessage.getExtra())).append("','")
                .append(escapeSql(audioMessage.getAudioUrl()))
                .append("','")
                .append(escapeSql(audioMessage.getPath())).append("',")
                .append(audioMessage.getTimestamp()).append(",")
                .append(mapAudioStatus(audioMessage.getStatus())).append(",")
                .append(audioMessage.getSortTime()).append(",")
                .append(audioMessage.getLevel()).append(",")
                .append(UserManager.getInstance().getUserId())
                .append(");");
        return sb.toString();
    }

    /**
     * 插入表情消息
     * @param item 表情
     * @return sql
     */
    public static String insertImageMessageSql(ChatTextItem item) {
        StringBuffer sb = new StringBuffer();
        // Unlike the audio insert, the status here goes through normalizeStatus, so a status of 1
        // is stored as 5. The image height, width and path fill the image_* columns.
        sb.append(
                "INSERT INTO message(message_id,from_user_id,to_user_id,send_time,content_type,content,image_url,send_status,image_height,image_width,image_path,send_time_local,unget_message_count,belong_account) VALUES('")
                .append(escapeSql(item.getKey())).append("',")
                .append(item.getConversation() == null ? "0" : item.getConversation().getUserId())
                .append(",")
                .append(item.getTarget() == null ? "0" : item.getTarget().getUserId())
                .append(",")
                .append(item.getMsgId()).append(",")
                .append(1).append(",'")
                .append(escapeSql(item.getContent()))
                .append("','")
                .append(escapeSql(item.getImageUrl())).append("',")
                .append(normalizeStatus(item.getStatus())).append(",")
                .append(item.getImageHeight()).append(",")
                .append(item.getImageWidth()).append(",'")
                .append(escapeSql(item.getImagePath()))
                .append("',")
                .append(item.getSortTime()).append(",")
                .append(item.getLevel()).append(",")
                .append(UserManager.getInstance().getUserId())
                .append(");");
        return sb.toString();
    }

    /**
     * 插入其他类型消息
     * @param hintItem 实体
     * @return sql
     */
    public static String insertOtherMessageSql(ChatHintItem hintItem) {
        StringBuffer sb = new StringBuffer();
        // Hint rows use content_type 3 and write only the text columns; the audio and image
        // columns keep their table defaults.
        sb.append("INSERT INTO message(message_id,from_user_id,to_user_id,send_time,content_type,content,send_status,send_time_local,unget_message_count,belong_account) VALUES('")
                .append(escapeSql(hintItem.getKey())).append("',")
                .append(hintItem.getConversation() == null ? "0" :hintItem.getConversation().getUserId()).append(",")
                .append(hintItem.getTarget() == null ? "0" : hintItem.getTarget().getUserId()).append(",")
                .append(hintItem.getMsgId()).append(",")
                .append(3).append(",'")
                .append(escapeSql(hintItem.getContent()))
                .append("',")
                .append(normalizeStatus(hintItem.getStatus())).append(",")
                .append(hintItem.getSortTime()).append(",")
                .append(hintItem.getLevel()).append(",")
                .append(UserManager.getInstance().getUserId())
                .append(");");
        return sb.toString();
    }

    /**
     * 删除联系人聊天记录SQL语句
     * @return SQL语句 
     */
    public static String deleteConversationsSql(List conversations) {
        String deleteSql;

        // A null or empty list yields an empty string rather than a statement.
        if (conversations == null || conversations.isEmpty()) {
            deleteSql = "";
        } else {
            StringBuffer sb = new StringBuffer();
            // 所有联系人条件都限定在当前账号下
            sb.append("DELETE FROM ").append("message")
                    .append(" WHERE ")
                    .append("belong_account=")
                    .append(UserManager.getInstance().getUserId())
                    .append(" AND (");

            // The first contact is written with no leading OR, and the loop starts at index 1.
            // Contacts 7 and 9 give ( from_user_id=7 OR to_user_id=7 ) OR ( from_user_id=9 OR
            // to_user_id=9 ), which deletes messages in either direction. Each element must be a
            // Conversation, or the cast throws.
            sb.append(" ( from_user_id=").append(((Conversation)conversations.get(0)).getUserId()).append(" OR to_user_id=").append(((Conversation)conversations.get(0)).getUserId()).append(") ");

            for (int index = 1; index < conversations.size(); index++) {
                sb.append(" OR ").append(" ( from_user_id=").append(((Conversation)conversations.get(index)).getUserId()).append(" OR to_user_id=").append(((Conversation)conversations.get(index)).getUserId()).append(") ");
            }

            deleteSql = sb.append(")").append(";").toString();
        }
        return deleteSql;
    }

    /**
     * 更新消息发送状态
     * @param chatItem 消息
     * @return sql
     */
    public static String updateSendStatusSql(ChatItem chatItem) {
        StringBuffer sb = new StringBuffer();

        // ChatMessage items use the audio mapping and any other item uses the 1-to-5 mapping. The
        // row is then found by its message_id and belong_account.
        int status = chatItem instanceof ChatMessage ? mapAudioStatus(chatItem.getStatus()) : normalizeStatus(chatItem.getStatus());

        sb.append("UPDATE message SET send_status=")
                .append(status).append(" WHERE ")
                .append("message_id='").append(escapeSql(chatItem.getKey()))
                .append("' and ")
                .append("belong_account=")
                .append(UserManager.getInstance().getUserId())
                .append(";");

        return sb.toString();
    }

    /**
     * Folds statuses 1, 4, 6 and 7 into 3; any other status, such as 2 or 5, is returned
     * unchanged.
     */
    private static int mapAudioStatus(int status) {
        switch (status) {
            case 1:
            case 4:
                status = 3;
            break;
            case 6:
            case 7:
                status = 3;
            break;
        }
        return status;
    }

    /**
     * Maps 1 to 5 and leaves every other value as it is, so applying it twice equals applying it
     * once.
     */
    private static int normalizeStatus(int status) {
        return status == 1 ? 5 : status;
    }

    /**
     * 转义SQL字符串中的单引号
     * @param value 原始字符串
     * @return 转义后的字符串
     */
    private static String escapeSql(String value) {
        // Doubles each single quote, so it's becomes it''s inside the quoted literal; null is
        // returned as null.
        return value == null ? null : value.replace("'", "''");
    }
}
