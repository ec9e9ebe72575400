/*
 * Builds outgoing stanzas from app-side data: a ChatMessage from a ChatItem, plus the blacklist
 * and user-info query IQs. Each query and body gets a fresh id from MessageParser.generateId(),
 * while a chat message takes the item's key as its id.
 */
package com.galmeto.meshow.xmpp;

import com.galmeto.xmpp.message.ImageBody;
import com.galmeto.xmpp.message.TextBody;
import com.galmeto.xmpp.message.VoiceBody;
import com.galmeto.xmpp.message.xmpp.BlacklistQueryIq;
import com.galmeto.xmpp.message.xmpp.ChatMessage;
import com.galmeto.xmpp.message.xmpp.Stanza;
import com.galmeto.xmpp.message.xmpp.VCardIq;
import com.galmeto.xmpp.parser.MessageParser;
import com.galmeto.meshow.chat.model.ChatHintItem;
import com.galmeto.meshow.chat.model.ChatItem;
import com.galmeto.meshow.chat.model.ChatTextItem;

import java.util.List;

public final class XmppPacketBuilder {

    /**
     * 构建一个聊天消息报文
     *
     * @param chatObj - 聊天消息
     */
    public static ChatMessage toPacket(ChatItem chatObj) {
        if (chatObj == null) {
            return null;
        }

        ChatMessage msg = new ChatMessage();
        // The stanza id is the chat item's key, and the body set below gets its own generated id.
        msg.setId(chatObj.getKey());

        // The body type is chosen by the item's class; an item of none of the three classes is
        // returned with no body set, but still with its id and target.
        if (chatObj instanceof ChatTextItem) {
            ImageBody body = new ImageBody();
            body.setId(MessageParser.generateId());
            msg.setBody(body);
            ChatTextItem imageItem = (ChatTextItem) chatObj;
            body.setThumbUrl(imageItem.getExtra());
            body.setWidth(imageItem.getImageWidth());
            body.setHeight(imageItem.getImageHeight());
            body.setLargeUrl(imageItem.getContent());
            body.setOriginalUrl(imageItem.getContent());
        } else if (chatObj instanceof com.galmeto.meshow.chat.model.ChatMessage) {
            VoiceBody body = new VoiceBody();
            body.setId(MessageParser.generateId());
            msg.setBody(body);
            com.galmeto.meshow.chat.model.ChatMessage voiceItem = (com.galmeto.meshow.chat.model.ChatMessage) chatObj;
            body.setAudioUrl(voiceItem.getContent());
            body.setDuration(voiceItem.getTimestamp());
        } else if (chatObj instanceof ChatHintItem) {
            TextBody body = new TextBody();
            body.setId(MessageParser.generateId());
            msg.setBody(body);
            body.appendText(((ChatHintItem) chatObj).getContent());
        }

        // getTarget() must not be null here; the user id becomes its decimal string, so 1024
        // becomes "1024".
        msg.setTo("" + chatObj.getTarget().getUserId());

        return msg;
    }

    /**
     * 构建上拉刷新黑名单数据请求报文
     */
    public static Stanza createBlacklistQuery() {
        BlacklistQueryIq iq = new BlacklistQueryIq();
        iq.setId(MessageParser.generateId());

        return iq;
    }

    /**
     * 构建获取联系人列表请求报文
     *
     * @param userIdList    用户id列表
     */
    public static Stanza createIdListRequest(List userIdList) {
        // Null or empty input gives null, which sendPacket ignores.
        if (userIdList == null || userIdList.size() == 0) {
            return null;
        }
        VCardIq iq = new VCardIq();
        iq.setId(MessageParser.generateId());

        for (int i = 0; i < userIdList.size(); i++) {
            // Each element must be a non-null Long; anything else throws ClassCastException or
            // NullPointerException during the cast or unboxing.
            long userId = (Long) userIdList.get(i);
            iq.addUserId(userId);
        }

        return iq;
    }
}
