/*
 * Keeps one XMPP connection for the app and routes what it receives into the chat, contact and
 * user managers and onto the MessageBus as numbered AppMessages. connect() builds a new
 * XmppContext with this object as listener; the server's opening stream triggers an AuthIq, and
 * the result for it ends the connecting state and sends the push-setting and blacklist queries.
 * Some outgoing IQs are stored by id in pendingRequests so that onReceive can handle a later
 * result or error by the original request's type. Stream end and connection errors lead back to
 * connect() unless the user has logged out.
 */
package com.galmeto.meshow.xmpp;

import android.text.TextUtils;
import android.util.Log;

import com.galmeto.xmpp.message.xmpp.AuthIq;
import com.galmeto.xmpp.message.xmpp.BlacklistAddIq;
import com.galmeto.xmpp.message.xmpp.BlacklistRemoveIq;
import com.galmeto.xmpp.message.xmpp.PushSettingIq;
import com.galmeto.xmpp.message.xmpp.PushTypeQueryIq;
import com.galmeto.xmpp.message.xmpp.RefreshIq;
import com.galmeto.xmpp.message.xmpp.Stanza;
import com.galmeto.xmpp.message.xmpp.StreamEndIq;
import com.galmeto.xmpp.parser.MessageParser;
import com.galmeto.meshow.chat.manager.ChatManager;
import com.galmeto.meshow.chat.manager.ContactManager;
import com.galmeto.meshow.chat.model.ChatItem;
import com.galmeto.meshow.http.ServerConfig;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.UserManager;
import com.galmeto.xmpp.XmppContext;
import com.galmeto.xmpp.XmppListener;
import com.galmeto.xmpp.message.ChatToResultMessage;
import com.galmeto.xmpp.message.HistoryMessage;
import com.galmeto.xmpp.message.IQErrorMessage;
import com.galmeto.xmpp.message.IQResultMessage;
import com.galmeto.xmpp.message.LastMessage;
import com.galmeto.xmpp.message.ManyUserInfoMessage;
import com.galmeto.xmpp.message.ParsedMessage;
import com.galmeto.xmpp.message.MessageOTONotify;
import com.galmeto.xmpp.message.QueryBlackListResultMessage;
import com.galmeto.xmpp.message.QueryPushSettingResultMessage;
import com.galmeto.xmpp.message.ReceiveChatMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class XmppManager implements XmppListener {
	
	private static final String TAG = XmppManager.class.getSimpleName();
	
	public static XmppManager getInstance() {
		return XmppManagerHolder.instance;
	}
	
	private XmppManager() {}
	
	/**
	 * The holder class is loaded on the first getInstance() call, so the single instance is
	 * created lazily and the JVM's class initialisation keeps it from being created twice.
	 */
	private static final class XmppManagerHolder {
		static XmppManager instance = new XmppManager();
	}
	
	/**
	 * 聊天连接上下文
	 */
	public XmppContext connection = null;
	
	/**
	 * Set by connect() before the connection work starts and cleared by clearConnection(),
	 * onError() and a successful AuthIq result; together with isConnected() it keeps connect()
	 * from opening a second context during the handshake.
	 */
	private boolean  connecting=false; //正在连接
	
	/**
	 * Maps a stanza id to the sent AuthIq, BlacklistAddIq, BlacklistRemoveIq, RefreshIq or
	 * PushSettingIq; an entry is removed when an IQ result or IQ error with the same id arrives.
	 */
	private Map pendingRequests = new HashMap();
	
	/**
	 * 连接聊天服务器
	 */
	public final void connect() {
		Log.i(TAG, "XmppManager start connecting - " + isConnectingOrConnected());
		if (!isConnectingOrConnected()) {
			// Any earlier context is disconnected and dropped first, and the connecting flag is
			// reset before it is set again below.
			clearConnection();
			connection = new XmppContext(ServerConfig.host);
			// The listener is attached before connect() so that stream and error callbacks reach
			// onReceive and onError.
			connection.setListener(this);
			connecting=true;
			connection.connect();
		}
	}
	
	/**
	 * 断开与聊天服务器的连接
	 */
	public final void disconnect() {
		Log.i(TAG, "XmppManager start disconnected - " + isConnected());
		if (isConnected()) {
			// This branch only runs while connected, so auto-connect cannot start here; when a
			// STREAM_END arrives, onReceive clears the connection and reconnects unless the user
			// has logged out.
			sendPacket(new StreamEndIq(), true);
		}
	}
	
	/**
	 * 是否已经连接聊天服务器
	 */
	public final boolean isConnected() {
		return connection != null && connection.isConnected();
	}
	
	
	/**
	 * 是否已经连接或正在连接聊天服务器
	 */
	private boolean isConnectingOrConnected(){
		if(connecting || isConnected()){
			return true;
		}else{
			return false;
		}

	}
	
	/**
	 * 发送消息
	 */
	public final void sendPacket(Stanza message) {
		sendPacket(message,true);
	}
	
	/**
	 * 发送消息
	 *
	 * @param message   消息
	 * @param isAutoConn  是否自动进行消息连接
	 */
	private void sendPacket(Stanza message,boolean isAutoConn) {
		if (null == message)
			return;
		// With auto-connect on and no connection, the message is neither sent nor kept: 7046 is
		// posted and a connection is started instead, so the caller has to send again once 7017
		// reports sign-in.
		if(isAutoConn && !isConnected()) {
			MessageBus.getInstance().sendMessage(new AppMessage(7046));
			connect();
		} else {
			Log.i(TAG, "XmppManager send message  - " + message + " >>> " + connection);
			// Only these request types are recorded, because onReceive handles their results and
			// errors by the original request's type; other stanzas are sent without a record.
			if(message instanceof AuthIq) {
				pendingRequests.put(((AuthIq) message).getId(), message);
			}
			if(message instanceof BlacklistAddIq) {
				pendingRequests.put(((BlacklistAddIq) message).getId(), message);
			}
			if(message instanceof BlacklistRemoveIq) {
				pendingRequests.put(((BlacklistRemoveIq) message).getId(), message);
			}
			if(message instanceof RefreshIq) {
				pendingRequests.put(((RefreshIq) message).getId(), message);
			}
			if(message instanceof PushSettingIq) {
				pendingRequests.put(((PushSettingIq) message).getId(), message);
			}
			
			if(this.connection!=null)
				this.connection.send(message);
		}
	}
	
	@Override
	public final void onReceive(ParsedMessage message) {
		Log.i(TAG, "XmppManager received message  - " + message);
		if (null == message) return;

		switch (message.getType()) {
		case STREAM_STREAM: {
			// send auth message
			long userId = UserManager.getInstance().getUserId();
			String token = UserManager.getInstance().getToken();
			AuthIq auth = new AuthIq(String.valueOf(userId), token);
			auth.setId(MessageParser.generateId());
			// last message's timestamp
			auth.setLastMsgTime(UserManager.getInstance().getLatestMessageId());
			// Auto-connect is off so the stanza goes straight to the connection during the
			// handshake instead of starting another connect().
			sendPacket(auth,false);
		}
		break;

		// clearConnection runs first so that connect() finds neither a context nor the connecting
		// flag and builds a new one.
		case STREAM_END: {
			// close current connection
			clearConnection();
			// reconnect the xmpp server
			if (!UserManager.getInstance().isLoggedOut()) connect();
			else MessageBus.getInstance().sendMessage(new AppMessage(7035));
		}
		break;

		// The batch is stored, contact info requested and the chat list reloaded before 7019 is
		// posted with the LastMessage, so the post follows the local updates.
		case MESSAGE_LAST: {
			LastMessage lastMsg = (LastMessage) message;
			// append the XMPP messages to persistent storage
			ChatManager.getInstance().receiveMessageList(lastMsg);
			// request all the contacts correlated info
			ChatManager.getInstance().requestContactInfo();
			// load contact messages in chat list
			ChatManager.getInstance().loadLastMessages();
			// send message to UI
			MessageBus.getInstance().sendMessage(new AppMessage(7019,
														   0, null, lastMsg));
		}
		break;

		case MESSAGE_CHAT: {
			// append the single chat message to local storage
			ReceiveChatMessage chatMsg = (ReceiveChatMessage)message;
			ChatManager.getInstance().receiveMessage(chatMsg);
			// send message to UI
			MessageBus.getInstance().sendMessage(new AppMessage(7020,
														   0, null, chatMsg));
		}
		break;

		case MESSAGE_RESULT: {
			ChatToResultMessage result = (ChatToResultMessage)message;
			// 7021 carries the error code as its number, while 7022 carries the status; for
			// example, status 3 with error 202 posts 7022 with 3, and both pass a null key when
			// ChatManager returns no item.
			int status = result.getStatus();
			// Status 3 goes through markSent unless the error code is 202. Every other outcome,
			// including 3 with 202, goes through onSendFailed.
			if (status == 3 && result.getErrorCode() != 202) {
				ChatItem item = ChatManager.getInstance().markSent(result);
				// send message to UI
				MessageBus.getInstance().sendMessage(
						new AppMessage(7021,
								result.getErrorCode(), null, item == null ? null : item.getKey()));
			} else {
				ChatItem item = ChatManager.getInstance().onSendFailed(result);
				// send message to UI
				MessageBus.getInstance().sendMessage(
						new AppMessage(7022,
								status, null, item == null ? null : item.getKey()));
			}
		}
		break;

		case IQ_RESULT_QUERY_HISTORY: {
			// insert the chat history messages into local storage
			HistoryMessage history = (HistoryMessage)message;
			ChatManager.getInstance().loadHistory(history);
			// send message to UI
			MessageBus.getInstance().sendMessage(
					new AppMessage(7023, 0, null, history));
		}
		break;

		case IQ_ERROR: {
			IQErrorMessage error = (IQErrorMessage) message;
			// Only a recorded request gets a type-specific post; 7025 with the error code and id
			// follows in every case, recorded or not.
			if (pendingRequests.containsKey(error.getId())) {
				Stanza originReq = (Stanza) pendingRequests.remove(error.getId());
				// A refused push set goes to NotifySettingActivity's 7034 reader, which puts the
				// switch back to the value UserManager kept.
				if (originReq instanceof PushSettingIq) {
					MessageBus.getInstance().sendMessage(new AppMessage(7034,
							0, error.getErrorCode(), null));
				} else if (originReq instanceof BlacklistRemoveIq
						|| originReq instanceof BlacklistAddIq){
					// Add and remove failures share 7048 with 0, while their successes post 7048
					// with 1 in the result branch.
					MessageBus.getInstance().sendMessage(new AppMessage(7048,
							0, error.getErrorCode(), null));
				} else if (originReq instanceof AuthIq) {
					// A refused sign-in ends the handshake, so the next connect() starts again.
					clearConnection();
				}
			}
			MessageBus.getInstance().sendMessage(
					new AppMessage(7025,
							0, error.getErrorCode(), error.getId()));
		}
		break;

		// Both result kinds share one path where the id decides which request was answered:
		// blacklist add, blacklist remove and AuthIq results break out early and skip 7024, while
		// PushSettingIq, RefreshIq and unrecorded ids reach 7024, the last with a null payload.
		case IQ_RESULT_NORMAL:
		case IQ_RESULT_SET_BLACKLIST: {
			IQResultMessage iqresp = (IQResultMessage) message;
			Object originReq = null;
			if(pendingRequests.containsKey(iqresp.getId())) {
				originReq = pendingRequests.remove(iqresp.getId());
				if (originReq instanceof BlacklistAddIq) {
					// update blacklist information
					ContactManager.getInstance().addRecentContacts(((BlacklistAddIq) originReq).getItems());
					ChatManager.getInstance().handleBlacklistAdd((BlacklistAddIq) originReq);
					MessageBus.getInstance().sendMessage(new AppMessage(7048,
							1, null, originReq));
					break;
				} else if (originReq instanceof BlacklistRemoveIq){
					// update blacklist information
					ContactManager.getInstance().removeRecentContacts(((BlacklistRemoveIq) originReq).getItems());
					ChatManager.getInstance().handleBlacklistRemove((BlacklistRemoveIq) originReq);
					MessageBus.getInstance().sendMessage(new AppMessage(7048,
							1, null, originReq));
					break;
				} else if (originReq instanceof AuthIq) {
					// onAuthenticated() is called before the two queries below, which are sent
					// with auto-connect on; clearing connecting leaves later connect() calls
					// guarded only by isConnected().
					if (connection != null)
						this.connection.onAuthenticated();
					connecting=false;
					PushTypeQueryIq pushTypeQueryIq = new PushTypeQueryIq();
					pushTypeQueryIq.setId(MessageParser.generateId());
					sendPacket(pushTypeQueryIq,true);//登录xmpp服务后,上拉获取获取推送设置
					sendPacket(XmppPacketBuilder.createBlacklistQuery(),true);//登录服务, 刷新黑名单数据
					MessageBus.getInstance().sendMessage(
							new AppMessage(7017));
					break;
				} else if (originReq instanceof PushSettingIq) {
					// The cached value is the one the request asked for, applied only after the
					// server accepts it.
					UserManager.getInstance().setPushEnabled(((PushSettingIq)originReq).isEnabled());
				}
			}
			// send message to UI
			MessageBus.getInstance().sendMessage(
					new AppMessage(7024,
							0, null, originReq));
		}
		break;
		
		case IQ_RESULT_QUERY_BLACKLIST: {
			// update blacklist information
			QueryBlackListResultMessage resp = (QueryBlackListResultMessage) message;
			// The blacklist query is not recorded in pendingRequests, so its result is recognised
			// by message type alone and replaces the stored list.
			ContactManager.getInstance().setRecentContacts(resp.getUserIdList());
			// send message to UI
			MessageBus.getInstance().sendMessage(
					new AppMessage(7026, 0, null, resp));
		}
		break;
		
		case IQ_RESULT_QUERY_SETTING_PUSH: {
			QueryPushSettingResultMessage resp = (QueryPushSettingResultMessage) message;
			UserManager.getInstance().setPushEnabled(resp.isPush());     //缓存关闭标记
			// send msg to UI: an answered request, as for the other IQ results
			MessageBus.getInstance().sendMessage(new AppMessage(7024,0,null,null));
		}
		break;
		
		case IQ_RESULT_QUERY_USERINFO: {
			// update contact information
			ManyUserInfoMessage resp = (ManyUserInfoMessage) message;
			List items = ChatManager.getInstance().updateContactInfo(resp);
			// send message to UI
			MessageBus.getInstance().sendMessage(new AppMessage(7042,
					0, null, items));
		}
		break;
		
		case MESSAGE_NOTIFY:{
			LogUtil.logDebug(TAG,"seeTuiSong >>> "+message.toString());
			MessageOTONotify otoNotify = (MessageOTONotify)message;
			// Notifications addressed to another user id are ignored.
			if(otoNotify.getToUserId()==UserManager.getInstance().getUserId()){							//这个接受人是当前用户
				if(otoNotify.getBody()!=null){											//消息不为空
					String msgText = otoNotify.getBody().getJson();
					if(!TextUtils.isEmpty(msgText)){
						JSONObject jsonObject = null;
						try {
							jsonObject = new JSONObject(msgText);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// If the body is not valid JSON, the parse error is printed and
						// onOtoMessage still receives null.
						ChatManager.getInstance().onOtoMessage(jsonObject);
					}
				}
			}
		}
		break;
		}
	}
	
	/**
	 * 清理连接
	 */
	public final void clearConnection() {
		Log.i(TAG, "XmppManager clear message  - ");
		// With no context only the flag is reset, so a second call has no further effect.
		if (connection != null) {
			connection.disconnect();
			connection = null;
		}
		connecting = false;
	}
	
	@Override
	public final void onError(int errorCode) {
		Log.i(TAG, "XmppManager error message  - errorCode");
		// The flag is cleared first so the connect() below is not blocked by the failed attempt;
		// for a logged-out user, 7018 is posted with the error code instead.
		connecting = false;
		// reconnect the xmpp server
		if (!UserManager.getInstance().isLoggedOut()) connect();
		// send message to UI
		else MessageBus.getInstance().sendMessage(
				new AppMessage(7018, errorCode, null, null));
	}
}
