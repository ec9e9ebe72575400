/*
 * Builds each outgoing room frame as a JSON string. Each public method picks a tag constant and
 * key/value pairs, then hands them to frame, which adds MsgTag and then the pairs in order. The
 * class holds no state and cannot be instantiated. Results depend only on the arguments, except in
 * buildEnterRoom, which reads the current user id and session token from UserManager at call time.
 */
package com.galmeto.meshow.net.socket;

import com.galmeto.meshow.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the room socket's outgoing frames: JSON objects keyed by MsgTag. The server answers under
 * the same tag (ChatSender reads the answers).
 */
public final class ChatMessageFactory {
	public static final int ENTER_ROOM = 10010201;
	public static final int ROOM_INIT = 10010203;
	public static final int GIFT_VERSION = 10010204;
	public static final int MEMBER_LIST = 10010205;
	public static final int USER_IN = 10010206;
	public static final int USER_OUT = 10010207;
	public static final int SEND_GIFT = 10010208;
	public static final int MONEY = 10010209;
	public static final int CHAT = 10010212;
	public static final int VOICE = 10010213;
	public static final int ADMIN_LIST = 10010214;
	public static final int OP_ADMIN = 10010215;
	public static final int FANS_RANK = 10010216;
	public static final int NOTICE = 10010217;
	public static final int CHANGE_PASSWORD = 10010218;
	public static final int SONG_LIST = 10010219;
	public static final int CHOICE_SONG = 10010220;
	public static final int HISTORY = 10010222;
	public static final int KICK = 10010223;
	public static final int SHUT_UP = 10010224;
	public static final int SYSTEM_MSG = 10010225;
	public static final int WELCOME_MSG = 10010226;
	public static final int TOAST_MSG = 10010227;
	public static final int FORCE_EXIT = 10010228;
	public static final int TIPS_DIALOG = 10010229;
	public static final int ROOM_CONFIG = 10010230;
	public static final int ROOM_TYPE = 10010231;
	public static final int USER_ACTION = 10010232;
	public static final int GIFT_WIN = 10010233;
	/** The on-live queue: start/stop own live, list, apply, quit, stream, invite, stop a user. */
	public static final int LIVE_START = 10010252, LIVE_LIST = 10010253, LIVE_STOP = 10010262,
			LIVE_APPLY = 10010293, LIVE_QUIT = 10010294, LIVE_STREAM = 10010295, LIVE_INVITE = 10010296,
			LIVE_USER_STOP = 10010297, USER_LIVE = 10010298;
	public static final int DANMAKU = 10010300;
	public static final int CODE_NEED_PASSWORD = 20020100;

	private ChatMessageFactory() {
	}

	/**
	 * kv alternates String keys and their values. The loop condition i + 1 < kv.length drops a
	 * trailing key that has no value, and a null value skips its key entirely. For example,
	 * frame(ROOM_TYPE, "roomType", 3) yields an object with MsgTag 10010231 and roomType 3, while
	 * buildEnterRoom with a null password yields a frame with no password key. A non-String key
	 * throws ClassCastException, which is not caught.
	 */
	private static String frame(int tag, Object... kv) {
		JSONObject o = new JSONObject();
		try {
			o.put("MsgTag", tag);
			for (int i = 0; i + 1 < kv.length; i += 2)
				if (kv[i + 1] != null) o.put((String) kv[i], kv[i + 1]);
		} catch (JSONException e) {
			// A JSONException is only printed. The object built so far is still serialized and
			// returned, so a caller cannot detect the failure from the result.
			e.printStackTrace();
		}
		return o.toString();
	}

	/**
	 * Passes a caller-built object through unchanged as text; null in gives null out rather than
	 * an empty frame.
	 */
	public static String build(JSONObject o) {
		return o == null ? null : o.toString();
	}

	public static String buildEnterRoom(long roomId, String password, int applyId, int type) {
		UserManager u = UserManager.getInstance();
		// platform is always 2, and applyId and type are boxed ints that are never null. So only
		// password and the session token can be left out of this frame.
		return frame(ENTER_ROOM, "roomId", roomId, "userId", u.getUserId(), "token", u.getSessionToken(),
				"password", password, "applyId", applyId, "type", type, "platform", 2);
	}

	public static String buildPasswordMessage(String password) {
		return frame(CHANGE_PASSWORD, "password", password);
	}

	/**
	 * Produces exactly the same frame as buildPasswordMessage.
	 */
	public static String buildChangePassword(String password) {
		return frame(CHANGE_PASSWORD, "password", password);
	}

	public static String createRoomInitCmd() {
		return frame(ROOM_INIT);
	}

	public static String buildRoomTypeMessage(int roomType) {
		return frame(ROOM_TYPE, "roomType", roomType);
	}

	public static String buildTextMessage(int chatType, long to, String content) {
		return frame(CHAT, "chatType", chatType, "dUserId", to, "content", content);
	}

	/**
	 * This one-argument overload sends under DANMAKU, not CHAT, and carries no chatType or target,
	 * so choosing the overload picks the message kind.
	 */
	public static String buildTextMessage(String content) {
		return frame(DANMAKU, "content", content);
	}

	public static String buildVoiceMessage(String url, String translation, long duration) {
		return frame(VOICE, "voiceUrl", url, "content", translation, "voiceTime", duration);
	}

	public static String createHistoryRequest(long startTime) {
		return frame(HISTORY, "startTime", startTime);
	}

	/**
	 * The boolean is sent as the number 1 or 0 under isStock. createSendGiftCmd delegates here, so
	 * the two methods produce identical frames.
	 */
	public static String buildSendGift(int giftId, long to, int count, boolean timed) {
		return frame(SEND_GIFT, "giftId", giftId, "dUserId", to, "giftCount", count, "isStock", timed ? 1 : 0);
	}

	public static String createSendGiftCmd(int giftId, long to, int count, boolean timed) {
		return buildSendGift(giftId, to, count, timed);
	}

	public static String createGiftVersionCmd(int version) {
		return frame(GIFT_VERSION, "giftVersion", version);
	}

	/**
	 * The goods id is sent as songId under the CHOICE_SONG tag.
	 */
	public static String buyGoods(String goodsId) {
		return frame(CHOICE_SONG, "songId", goodsId);
	}

	public static String buildSongListRequest() {
		return frame(SONG_LIST);
	}

	public static String buildNoticeMessage(String notice) {
		return frame(NOTICE, "urgeNotice", notice);
	}

	public static String buildMemberListRequest(int start, int end) {
		return frame(MEMBER_LIST, "start", start, "end", end);
	}

	/**
	 * Shared shape of the user-targeting commands: only the tag and the type number differ. For
	 * example, createKickCmd and createKickMessage both send KICK with type 1 and so produce
	 * identical frames, while createKickNotice sends type 2.
	 */
	private static String action(int tag, long userId, int type) {
		return frame(tag, "dUserId", userId, "type", type);
	}

	public static String createKickCmd(long userId) {
		return action(KICK, userId, 1);
	}

	public static String createKickMessage(long userId) {
		return action(KICK, userId, 1);
	}

	public static String createKickNotice(long userId) {
		return action(KICK, userId, 2);
	}

	public static String createBanMessage(long userId) {
		return action(SHUT_UP, userId, 1);
	}

	public static String createOpAdminCmd(long userId) {
		return action(OP_ADMIN, userId, 1);
	}

	public static String createCancelAdminCmd(long userId) {
		return action(OP_ADMIN, userId, 0);
	}

	/** The user-card actions of a room inspector: system set, keep banned, ban, random and invited video chat. */
	public static String systemSetWithUser(long userId) {
		return action(USER_ACTION, userId, 4);
	}

	public static String keepProhibitWithUser(long userId) {
		return action(KICK, userId, 3);
	}

	public static String prohibitWithUser(long userId) {
		return action(SHUT_UP, userId, 3);
	}

	public static String randomVideoChatWithUser(long userId) {
		return action(USER_ACTION, userId, 7);
	}

	public static String inviteVideoChatWithUser(long userId) {
		return action(USER_ACTION, userId, 8);
	}

	public static String buildStartMessage(int liveType) {
		return frame(LIVE_START, "type", liveType);
	}

	public static String buildStopMessage() {
		return frame(LIVE_STOP);
	}

	/**
	 * groupId is sent under the key type; there is no groupId key.
	 */
	public static String createUserLiveCmd(int groupId) {
		return frame(USER_LIVE, "type", groupId);
	}

	public static String buildListRequest() {
		return frame(LIVE_LIST);
	}

	public static String buildApplyRequest() {
		return frame(LIVE_APPLY);
	}

	public static String buildQuitRequest() {
		return frame(LIVE_QUIT);
	}

	/**
	 * In this builder and the next two, the argument is sent as userId. createStopMessage and
	 * createInviteMessage pass an int named score there.
	 */
	public static String buildStreamRequest(long streamId) {
		return frame(LIVE_STREAM, "userId", streamId);
	}

	public static String createStopMessage(int score) {
		return frame(LIVE_USER_STOP, "userId", score);
	}

	public static String createInviteMessage(int score) {
		return frame(LIVE_INVITE, "userId", score);
	}
}
