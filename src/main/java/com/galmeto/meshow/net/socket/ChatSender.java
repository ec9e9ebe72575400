/*
 * Keeps one WebSocket to a room server and turns its frames into ChatMessageListener calls.
 * connect() replaces any earlier client; the client's callbacks run on the library's thread and
 * post to a main-looper Handler, where dispatch() parses each frame and picks a callback by its
 * MsgTag. The fields client, connected and closedByUser are shared by those threads and the
 * caller. Together they tell an open socket, a user close and an unexpected drop apart. send()
 * works only between onOpen and the next close or drop.
 */
package com.galmeto.meshow.net.socket;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galmeto.meshow.json.AlertDialogParser;
import com.galmeto.meshow.json.BalanceParser;
import com.galmeto.meshow.json.BaseJsonMessage;
import com.galmeto.meshow.json.ChatMessageParser;
import com.galmeto.meshow.json.ContentParser;
import com.galmeto.meshow.json.GiftRecordParser;
import com.galmeto.meshow.json.GiftResourceParser;
import com.galmeto.meshow.json.InteractionParser;
import com.galmeto.meshow.json.RoomAdminListParser;
import com.galmeto.meshow.json.RoomDialogParser;
import com.galmeto.meshow.json.RoomFansParser;
import com.galmeto.meshow.json.RoomInfoParser;
import com.galmeto.meshow.json.RoomMemListParser;
import com.galmeto.meshow.json.RoomMemberInfoParser;
import com.galmeto.meshow.json.RoomOnLiveControlParser;
import com.galmeto.meshow.json.RoomOwnerParser;
import com.galmeto.meshow.json.SongListParser;
import com.galmeto.meshow.model.SessionInfo;
import com.galmeto.meshow.room.chat.RoomMember;
import com.galmeto.meshow.room.chat.SendMessageItem;

import java.net.SocketTimeoutException;
import java.net.URI;
import java.util.ArrayList;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The room socket: a WebSocket that sends the enter-room frame once open, sends the frames that
 * ChatMessageFactory builds, and hands each incoming JSON frame (keyed by MsgTag, see
 * ChatMessageFactory) to the listener on the main thread. A frame with a nonzero TagCode is an error.
 */
public class ChatSender {
	/**
	 * Not volatile: it is read in runnables on the main thread, and destroy() sets it to null to
	 * silence them.
	 */
	private ChatMessageListener listener;
	private final long roomId;
	private final int applyId;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Volatile because send() and onClose read it without the lock.
	 */
	private volatile WebSocketClient client;
	private volatile boolean connected;
	/**
	 * Set by close() and cleared by connect(); this is what separates a user close from a drop.
	 */
	private boolean closedByUser;

	public ChatSender(ChatMessageListener listener, long roomId, int applyId) {
		this.listener = listener;
		this.roomId = roomId;
		this.applyId = applyId;
	}

	public void setListener(ChatMessageListener listener) {
		this.listener = listener;
	}

	public synchronized void connect(String url) {
		// close() nulls the old client, so that client's later onClose sees it was replaced and
		// reports nothing.
		close();
		closedByUser = false;
		try {
			client = new WebSocketClient(new URI(url)) {
				@Override
				public void onOpen(ServerHandshake handshakedata) {
					connected = true;
					post(new Runnable() {
						public void run() {
							if (listener != null) listener.onConnected();
						}
					});
					// This calls the WebSocketClient's own send, not ChatSender.send, so no
					// connected check applies.
					send(ChatMessageFactory.buildEnterRoom(roomId, null, applyId, -1));
				}

				@Override
				public void onMessage(final String message) {
					post(new Runnable() {
						public void run() {
							dispatch(message);
						}
					});
				}

				@Override
				public void onClose(int code, String reason, boolean remote) {
					// A client that connect() or close() has since replaced reports nothing. No lock
					// here: the library calls this holding its own, which close() takes under ours.
					if (ChatSender.this.client != this) return;
					boolean wasUser = closedByUser;
					connected = false;
					if (!wasUser) post(new Runnable() {
						public void run() {
							if (listener != null) listener.onError(201, 0);
						}
					});
				}

				@Override
				public void onError(final Exception e) {
					post(new Runnable() {
						public void run() {
							// Only timeouts keep their type, so a listener can tell them apart
							// with instanceof.
							if (listener != null) listener.onError(e instanceof SocketTimeoutException ? e : new Exception(e));
						}
					});
				}
			};
			// A value of 0 turns off the library's lost-connection ping check.
			client.setConnectionLostTimeout(0);
			// The library connects on its own thread, so only early failures, such as a bad URI,
			// reach the catch below.
			client.connect();
		} catch (Exception e) {
			// Called directly on the caller's thread, not posted.
			if (listener != null) listener.onError(e);
		}
	}

	private void post(Runnable r) {
		handler.post(r);
	}

	public boolean isConnected() {
		return connected;
	}

	/** True when the socket dropped without close() being called. */
	public boolean needReconnect() {
		// After a drop, onClose leaves client set, so this becomes true; after close() client is
		// null and it is false.
		return client != null && !connected && !closedByUser;
	}

	public synchronized void close() {
		// Set before client.close() so that an onClose arriving while client still points at this
		// client sees a user close and posts no error.
		closedByUser = true;
		connected = false;
		if (client != null) {
			client.close();
			client = null;
		}
	}

	public void clear() {
		// Drops every pending runnable, including frames received but not yet dispatched.
		handler.removeCallbacksAndMessages(null);
	}

	public void destroy() {
		// close stops new frames, clear drops queued ones, and a null listener turns any runnable
		// already running into a no-op.
		close();
		clear();
		listener = null;
	}

	public boolean send(String frame) {
		// A local copy keeps a concurrent close() from nulling the client between the check and
		// the call.
		WebSocketClient c = client;
		if (frame == null || c == null || !connected) return false;
		c.send(frame);
		return true;
	}

	/**
	 * sendMessage, sendRequest and sendChatMessage all forward to send with the same result.
	 */
	public boolean sendMessage(String frame) {
		return send(frame);
	}

	public boolean sendRequest(String frame) {
		return send(frame);
	}

	public boolean sendChatMessage(String frame) {
		return send(frame);
	}

	/**
	 * Runs on the main thread; text that is not a JSON object is dropped without any callback.
	 */
	final void dispatch(String message) {
		ChatMessageListener l = listener;
		if (l == null) return;
		JSONObject json;
		try {
			json = new JSONObject(message);
		} catch (Exception e) {
			return;
		}
		int tag = BaseJsonMessage.getMsgTag(json);
		int code = json.optInt("TagCode", 0);
		// The enter-room reply is exempt because it uses a nonzero code to ask for a password.
		if (code != 0 && tag != ChatMessageFactory.ENTER_ROOM) {
			l.onError(code, tag);
			return;
		}
		switch (tag) {
		case ChatMessageFactory.ENTER_ROOM: {
			if (code == ChatMessageFactory.CODE_NEED_PASSWORD) {
				l.onRoomNeedPassword();
				return;
			}
			if (code != 0) {
				l.onError(code, tag);
				return;
			}
			RoomOwnerParser p = new RoomOwnerParser(json);
			p.parse();
			// The session info is a new empty object, and money is -1 when the field is missing.
			SessionInfo self = new SessionInfo();
			l.onLoginRoom(self, json.optLong("money", -1));
			l.onRoomInfo(p);
			break;
		}
		case ChatMessageFactory.GIFT_VERSION: {
			new GiftResourceParser(json).parse();
			l.onGiftInfo();
			break;
		}
		case ChatMessageFactory.MEMBER_LIST: {
			RoomMemListParser p = new RoomMemListParser(json);
			p.parse();
			l.onGetRoomMember(p);
			break;
		}
		case ChatMessageFactory.USER_IN:
		case ChatMessageFactory.USER_OUT: {
			RoomMemberInfoParser p = new RoomMemberInfoParser(json);
			p.parse();
			RoomMember m = p.getMember();
			boolean in = tag == ChatMessageFactory.USER_IN;
			// A missing member or a userId of 0 or less counts as a guest, and only the counts are
			// passed on.
			if (m == null || m.userId <= 0) {
				if (in) l.onGuestIn(p.getUserCount(), p.getGuestCount());
				else l.onGuestOut(p.getUserCount(), p.getGuestCount());
			} else if (in) {
				l.onUserIn(m, m.isRoomAdmin, p.getCar(), p.getSortIndex(), p.getUserCount(), p.getGuestCount());
			} else {
				l.onUserOut(m, p.getUserCount(), p.getGuestCount());
			}
			break;
		}
		case ChatMessageFactory.SEND_GIFT: {
			GiftRecordParser p = new GiftRecordParser(json);
			p.parse();
			l.onSendGift(p);
			break;
		}
		case ChatMessageFactory.MONEY: {
			BalanceParser p = new BalanceParser(json);
			p.parse();
			l.onMoneyUpdate(p.getLeftMoney());
			break;
		}
		case ChatMessageFactory.CHAT:
		case ChatMessageFactory.VOICE: {
			ChatMessageParser p = new ChatMessageParser(json);
			p.parse();
			if (tag == ChatMessageFactory.CHAT) l.onSendTxt(p);
			else l.onRoomRecordText(p);
			break;
		}
		case ChatMessageFactory.ADMIN_LIST: {
			RoomAdminListParser p = new RoomAdminListParser(json);
			p.parse();
			l.onGetRoomAdmin(p);
			break;
		}
		case ChatMessageFactory.OP_ADMIN:
			l.onOpRoomAdmin();
			break;
		case ChatMessageFactory.FANS_RANK: {
			RoomFansParser p = new RoomFansParser(json);
			p.parse();
			l.onGetRankData(p);
			break;
		}
		case ChatMessageFactory.NOTICE:
			// optString with a null default passes null for a missing notice.
			l.onRoomNotice(json.optString("urgeNotice", null), json.optString("perNotice", null));
			break;
		case ChatMessageFactory.SONG_LIST: {
			SongListParser p = new SongListParser(json);
			p.parse();
			l.onGetSongList(p);
			break;
		}
		case ChatMessageFactory.CHOICE_SONG:
			// A missing noExist reads as false, and a missing fee as 0.
			if (json.optBoolean("noExist")) l.onSongNoExist();
			else l.onChoiceSongBack(json.optLong("fee"));
			break;
		case ChatMessageFactory.HISTORY: {
			ArrayList items = new ArrayList();
			JSONArray a = json.optJSONArray("list");
			// Each line becomes a chat row (SendMessageItem) of the room screen.
			for (int i = 0; a != null && i < a.length() && l instanceof Context; i++) {
				ChatMessageParser p = new ChatMessageParser(a.optJSONObject(i));
				p.parse();
				SendMessageItem item = new SendMessageItem((Context) l, p.getSender(), p.getContent());
				item.setTime(p.getTime());
				items.add(item);
			}
			// Any nonzero chatType counts as private history; zero or missing counts as public.
			if (json.optInt("chatType") != 0) l.onPrivateHistoryMessage(items, true);
			else l.onPublicHistoryMessage(items);
			break;
		}
		case ChatMessageFactory.KICK:
		case ChatMessageFactory.SHUT_UP: {
			InteractionParser p = new InteractionParser(json);
			p.parse();
			if (tag == ChatMessageFactory.KICK) l.onMemberKickedOut(p.getSource(), p.getDestination(), p.getContent(), json.optInt("type"));
			else l.onMemberShutUp(p.getSource(), p.getDestination(), p.getContent());
			break;
		}
		case ChatMessageFactory.SYSTEM_MSG:
		case ChatMessageFactory.WELCOME_MSG:
		case ChatMessageFactory.TOAST_MSG: {
			ContentParser p = new ContentParser(json);
			p.parse();
			if (tag == ChatMessageFactory.SYSTEM_MSG) l.onSystemMsg(p.getContent());
			else if (tag == ChatMessageFactory.WELCOME_MSG) l.onWelcomeMsg(p.getContent());
			else l.onToastMessage(p.getContent());
			break;
		}
		case ChatMessageFactory.FORCE_EXIT: {
			AlertDialogParser p = new AlertDialogParser(json);
			p.parse();
			l.onForceExit(p.getErrCode(), p.getTitle(), p.getDesc(), p.getConfirm(), p.getConfirmJump(), p.getCancel(), p.getCancelJump());
			break;
		}
		case ChatMessageFactory.TIPS_DIALOG: {
			RoomDialogParser p = new RoomDialogParser(json);
			p.parse();
			l.onRoomTipsDialog(p.getTitle(), p.getDesc(), p.getConfirmText(), p.getConfirmJump());
			break;
		}
		case ChatMessageFactory.GIFT_WIN: {
			RoomInfoParser p = new RoomInfoParser(json);
			p.parse();
			l.onGiftWin(p);
			break;
		}
		case ChatMessageFactory.ROOM_CONFIG:
			l.onRoomConfig(json.optInt("roomConfig"));
			break;
		// These four tags are parsed as live-control frames, reported with their tag, and then
		// also offered to isMsgHandled.
		case 10010257:
		case 10010258:
		case 10010259:
		case 10010260: {
			RoomOnLiveControlParser p = new RoomOnLiveControlParser(json);
			p.parse();
			l.onRoomLiveChanged(p, tag);
			l.isMsgHandled(tag, json);
			break;
		}
		default:
			// Any tag not matched above, including unknown ones, goes to isMsgHandled and the
			// return value is ignored.
			l.isMsgHandled(tag, json);
			break;
		}
	}
}
