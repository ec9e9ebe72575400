/*
 * Declares the callbacks that ChatSender uses to report socket state and each parsed room frame.
 * ChatSender runs them on the main thread through its Handler. The one exception is a failure
 * inside connect() itself, which goes to onError(Exception) on the caller's thread. Frames whose
 * tag has no case of their own in ChatSender go to isMsgHandled.
 */
package com.galmeto.meshow.net.socket;

import com.galmeto.meshow.json.ChatMessageParser;
import com.galmeto.meshow.json.GiftRecordParser;
import com.galmeto.meshow.json.RoomAdminListParser;
import com.galmeto.meshow.json.RoomFansParser;
import com.galmeto.meshow.json.RoomInfoParser;
import com.galmeto.meshow.json.RoomMemListParser;
import com.galmeto.meshow.json.RoomOnLiveControlParser;
import com.galmeto.meshow.json.RoomOwnerParser;
import com.galmeto.meshow.json.SongListParser;
import com.galmeto.meshow.model.SessionInfo;
import com.galmeto.meshow.room.chat.RoomMember;
import com.galmeto.meshow.room.gift.TimedGift;
import com.galmeto.meshow.shop.Car;

import java.util.ArrayList;

import org.json.JSONObject;

/** The room socket's callbacks, one per kind of frame that ChatSender reads. */
public interface ChatMessageListener {
	/**
	 * Posted once the socket opens, while the enter-room frame is sent right away from the socket
	 * thread, so it can run after that frame has gone out.
	 */
	void onConnected();
	/**
	 * reason is the frame's TagCode and functionId its MsgTag; ChatSender reports 201 with
	 * functionId 0 when the socket closes without close() being called.
	 */
	void onError(int reason, int functionId);
	/**
	 * Timeouts arrive unchanged; any other socket exception arrives wrapped in a new Exception.
	 */
	void onError(Exception e);
	void onRoomNeedPassword();
	/**
	 * ChatSender passes a freshly built SessionInfo and -1 when the frame has no money field, then
	 * calls onRoomInfo.
	 */
	void onLoginRoom(SessionInfo info, long money);
	void onRoomInfo(RoomOwnerParser parser);
	void onSendTxt(ChatMessageParser chatMessage);
	void onRoomRecordText(ChatMessageParser chatMessage);
	void onRoomInspectorRemind(ChatMessageParser chatMessage);
	void onRoomInspectorWarning(ChatMessageParser chatMessage);
	void onSendGift(GiftRecordParser giftRecordParser);
	void onGiftInfo();
	void onGiftSendLitmited(int msgCode);
	void onStockGiftInfo(boolean isShowError);
	void onStockGiftInSufficient(TimedGift gift);
	void onGetRoomMember(RoomMemListParser memParser);
	/**
	 * isAssistance carries the member's isRoomAdmin flag and score the parser's sort index.
	 */
	void onUserIn(RoomMember roomMember, boolean isAssistance, Car car, int score, int roomMemCount, int roomGuestCount);
	void onUserOut(RoomMember roomMember, int roomMemCount, int roomGuestCount);
	void onGuestIn(int roomMemCount, int roomGuestCount);
	void onGuestOut(int roomMemCount, int roomGuestCount);
	void onGetRoomAdmin(RoomAdminListParser adminParser);
	void onOpRoomAdmin();
	/**
	 * taggetId is the frame's "type" field, or 0 when it is absent.
	 */
	void onMemberKickedOut(RoomMember operator, RoomMember member, String msg, int taggetId);
	void onMemberShutUp(RoomMember operator, RoomMember member, String msg);
	/**
	 * tagCode is the MsgTag of the live-control frame, one of four values.
	 */
	void onRoomLiveChanged(RoomOnLiveControlParser parser, int tagCode);
	void onGetRankData(RoomFansParser roomRankListParser);
	void onGetSongList(SongListParser songListParser);
	void onChoiceSongBack(long fee);
	void onSongNoExist();
	void onParkListMessage(ArrayList parkList);
	void onSeatListMessage(ArrayList seatList);
	void onMoneyUpdate(long money);
	void onForceExit(int forceTag, String forceTitle, String forceMsg, String forcePositiveStr,
			String forcePositiveUrl, String forceCancelStr, String forceCancelUrl);
	void onRoomTipsDialog(String title, String msg, String positiveStr, String positiveUrl);
	void onRoomNotice(String urgeNotice, String perNotice);
	void onSystemMsg(String message);
	void onWelcomeMsg(String msg);
	void onToastMessage(String msg);
	void onDialogMessage(String jsonMsg);
	void onRoomConfig(int roomConfig);
	void onPublicHistoryMessage(ArrayList historyItems);
	/**
	 * ChatSender always passes true for needFlush.
	 */
	void onPrivateHistoryMessage(ArrayList historyItems, boolean needFlush);
	void onGiftWin(RoomInfoParser parser);
	void onFlyWayMessage(ArrayList items);
	/**
	 * ChatSender ignores the returned value.
	 */
	boolean isMsgHandled(int msgTag, JSONObject jsonData);
}
