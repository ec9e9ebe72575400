/*
 * Serializable room participant whose public fields are filled by callers. equals and hashCode
 * both use only userId, so two members with the same id are the same member. toChatUser maps the
 * profile fields the chat layer needs into a Conversation.
 */
package com.galmeto.meshow.room.chat;

import com.galmeto.meshow.chat.model.Conversation;

import java.io.Serializable;
import java.util.ArrayList;

public final class RoomMember implements Serializable {

    public long userId;
    public String userName;
    public String avatarUrl;
    public int gender;
    public int actorLevel;
    public int richLevel;
    public boolean isRoomAdmin;
    public boolean isMystery;
    public ArrayList tags;
    public int level;
    public int vipId;
    public boolean isSpecial;
    public int luckId;

    public int identity;



    public int extraFlag;

    public int extraCount;

    public long timestamp;

    public RoomMember(long userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public RoomMember() {

    }

    /**
     * Copies only the listed profile fields: isMystery, level, luckId, identity, the extra fields
     * and timestamp keep their defaults, and tags refers to the same list. A null source gives a
     * member with all defaults.
     */
    public RoomMember(RoomMember roomMember){
         if (roomMember != null){
             this.userId = roomMember.userId;
             this.userName = roomMember.userName;
             this.avatarUrl = roomMember.avatarUrl;
             this.gender = roomMember.gender;
             this.actorLevel = roomMember.actorLevel;
             this.richLevel = roomMember.richLevel;
             this.vipId = roomMember.vipId;
             this.tags = roomMember.tags;
             this.isSpecial = roomMember.isSpecial;
             this.isRoomAdmin = roomMember.isRoomAdmin;
         }
    }


    @Override
    public String toString() {
        return "RoomMember:[userid=" + userId + ",luckId = " + luckId + ",userName=" + userName + ",identity=" + identity
                + ",avatarUrl=" + avatarUrl + ",gender=" + gender + ",actorLevel=" + actorLevel + ",richLevel="
                + richLevel + ",vipId=" + vipId + ",isRoomAdmin=" + isRoomAdmin + "]";
    }

    @Override
    public boolean equals(Object o) {
        // Members with the same userId are equal whatever their other fields; otherwise it falls
        // back to identity comparison.
        if (o == null || !(o instanceof RoomMember)) {
            return false;
        }

        RoomMember u = (RoomMember) o;
        if (u.userId == userId) {
            return true;
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low ones, the same way Long.hashCode does, which keeps
        // it consistent with equals on userId.
        return (int) (userId ^ (userId >>> 32));
    }

    /**
     * Builds a new Conversation on each call; tags, levels and vip fields are not carried over.
     */
    public Conversation toChatUser() {
        Conversation conversation = new Conversation();
        conversation.setUserId(userId);
        conversation.setAvatarUrl(avatarUrl);
        conversation.setUserName(userName);
        conversation.setGender(gender);
        conversation.setRoomAdmin(isRoomAdmin);
        conversation.setMystery(isMystery);

        return conversation;
    }
}
