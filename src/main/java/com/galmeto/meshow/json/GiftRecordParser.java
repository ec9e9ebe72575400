/*
 * Turns one gift-record JSON message into fields. parse reads the sender and receiver into two
 * RoomMember objects and copies the gift's id, count, price, unit, name, luxury, room and time. It
 * then asks the GiftManager singleton for the gift's category and icon by id. Getters return what
 * parse stored, except getGiftDisplayName, which computes and caches its value on first call. Call
 * parse before any getter, and call clearData only after the needed values have been read.
 */
package com.galmeto.meshow.json;

import com.galmeto.meshow.room.chat.RoomMember;
import com.galmeto.meshow.room.gift.GiftManager;

import org.json.JSONObject;

public class GiftRecordParser extends BaseJsonMessage {

    private static final String logTag = GiftRecordParser.class
            .getSimpleName();
    private int roomId;
    private RoomMember sender;
    private RoomMember receiver;
    private long time;
    private String giftDisplayName;
    private String giftName;
    private long sendPrice;
    private String unit;
    private int giftType;
    private String giftIconUrl;
    private int giftId;
    private int giftCount;
    private int luxury;

    public GiftRecordParser(JSONObject jsonObject) {
        super(jsonObject);
    }

    public final int getRoomId() {
        return roomId;
    }

    public final String getGiftName() {
        return giftName;
    }

    public final void parse() {
        int sUserId = getInt("sUserId");
        String sNickname = getString("sNickname");
        boolean isSenderMystery = getInt("sIsMys") == 1;
        boolean isSenderAdmin = getInt("sIsAdmin") == 1;

        // The sender gets an avatar from sPortrait; the receiver built below gets none. The
        // mystery and admin flags are true only when the field equals exactly 1.
        sender = new RoomMember();
        sender.userId = sUserId;
        sender.userName = sNickname;
        sender.isMystery = isSenderMystery;
        sender.isRoomAdmin = isSenderAdmin;
        sender.avatarUrl = getString("sPortrait");

        int dUserId = getInt("dUserId");
        String dNickname = getString("dNickname");
        boolean isReceiverMystery = getInt("dIsMys") == 1;
        boolean isReceiverAdmin = getInt("dIsAdmin") == 1;

        receiver = new RoomMember();
        receiver.userId = dUserId;
        receiver.userName = dNickname;
        receiver.isMystery = isReceiverMystery;
        receiver.isRoomAdmin = isReceiverAdmin;

        giftId = getInt("giftId");
        giftCount = getInt("giftCount");
        // sendPrice is read as an int and widened into the long field.
        sendPrice = getInt("sendPrice");

        unit = getString("unit");

        roomId = getInt("roomId");

        giftName = getString("giftName");

        luxury = getInt("luxury");

        time = getLong("time");

        // Category and icon come from GiftManager by giftId, not from the message itself.
        giftType = GiftManager.getInstance().findCategoryOfGift(giftId);
        giftIconUrl = GiftManager.getInstance().getIconUrl(giftId);
    }

    public final RoomMember getSender() {
        return sender;
    }

    public final RoomMember getReceiver() {
        return receiver;
    }

    public final long getTime() {
        return time;
    }

    public final String getGiftDisplayName() {
        // Computed from giftId and luxury on the first call and cached. A null result is not
        // cached and is looked up again next time. If this is called before parse, it caches the
        // lookup for giftId 0 and luxury 0.
        if (giftDisplayName == null) {
            giftDisplayName = GiftManager.getInstance().getGiftUrl(giftId, luxury);
        }
        return giftDisplayName;
    }

    public final String getGiftIconUrl() {
        return giftIconUrl;
    }

    public final String getUnit() {
        return unit;
    }

    public final int getGiftId() {
        return giftId;
    }

    public final long getSendPrice() {
        return sendPrice;
    }

    public final int getGiftCount() {
        return giftCount;
    }

    public final int getLuxury() {
        return luxury;
    }

    public final void clearData() {
        // Drops the base class's reference to the source JSON; fields already parsed stay
        // readable.
        json = null;
    }
}
