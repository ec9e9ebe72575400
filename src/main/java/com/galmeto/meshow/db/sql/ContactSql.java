/*
 * Builds INSERT and UPDATE statements for the contact_info table from a Conversation, as plain SQL
 * strings in which text values are quoted and single quotes are doubled. Every inserted row is
 * stamped with the current user id from UserManager as belong_account, and every update is
 * filtered on it.
 */
package com.galmeto.meshow.db.sql;

import android.text.TextUtils;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.chat.model.Conversation;

public final class ContactSql {

    /**
     * 插入联系人SQL语句
     * @param conversation 联系人
     * @return SQL语句 
     */
    public static String insertContactSql(Conversation conversation) { 
    	StringBuffer sb = new StringBuffer();
    	
		// The values must follow the column list in order: user_id, avatar, name, unread_count,
		// last_update_time, gender, then the account id. A null avatar or name is written as an
		// empty string.
		sb.append("INSERT INTO contact_info(user_id,avator_url,name,unread_count,last_update_time,gener,belong_account) VALUES(")
				.append("'").append(conversation.getUserId()).append("'").append(",")
				.append("'").append(escapeSql(conversation.getAvatarUrl())).append("'").append(",")
				.append("'").append(escapeSql(conversation.getName())).append("'").append(",")
				.append(conversation.getUnreadCount()).append(",")
				.append(conversation.getLastUpdateTime()).append(",")
                .append(conversation.getGender()).append(",")
				.append(UserManager.getInstance().getUserId())
				.append(");");
		
		return sb.toString(); 
    }
    
    /**
     * 修改联系人SQL语句 
     * @param conversation 联系人
     * @return SQL语句
     */
    public static String updateContactSql(Conversation conversation) {

		StringBuffer sb = new StringBuffer();
		// unread_count and gener are always written. Name and avatar are written only when
		// non-empty, and last_update_time only when it is above 0, so an empty name in the
		// Conversation leaves the stored name unchanged.
		sb.append("UPDATE contact_info SET ")
				.append("unread_count=").append(
						conversation.getUnreadCount());
        sb.append(" , gener=").append(
                        conversation.getGender());

		if(!TextUtils.isEmpty(conversation.getName())){
			sb.append(" , ").append("name='").append(escapeSql(conversation.getName())).append("'");
		}
        if(!TextUtils.isEmpty(conversation.getAvatarUrl())){
            sb.append(" , ").append("avator_url='").append(escapeSql(conversation.getAvatarUrl())).append("'");
        }
	
		if(conversation.getLastUpdateTime() > 0){
			sb.append(" , last_update_time=").append(conversation.getLastUpdateTime()).append(" ");
		}
		// Matching on both user_id and belong_account limits the update to the current account's
		// copy of that contact.
		sb.append(" WHERE user_id=").append(conversation.getUserId())
				.append(" and ").
				append("belong_account=").append(UserManager.getInstance().getUserId()).append(";");
		return sb.toString(); 
    }

    /**
     * 转义SQL字符串中的单引号
     * @param value 原始字符串
     * @return 转义后的字符串
     */
    private static String escapeSql(String value) {
        // Doubles each single quote, so it's becomes it''s inside the quoted literal; null becomes
        // an empty string.
        return value == null ? "" : value.replace("'", "''");
    }

}
