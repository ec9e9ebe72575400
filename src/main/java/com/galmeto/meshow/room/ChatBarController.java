/*
 * Runs a live room's bottom chat bar. The constructor looks up the bar's views once and wires
 * helper listeners that each keep a reference back to this controller. The bar switches between a
 * text field with a send button and a hold-to-record voice button. The emoticon toggle icon's tag
 * holds the mode (1 for text input, 2 or unset for recording), and both setInputMode and the
 * toggle click listener read it. Voice recording runs from a RecordButtonView into a
 * VoiceRecordManager, whose results come back through a ChatMessageCallback. The hint text depends
 * on whether the user is a visitor and on the chosen chat partner.
 */
package com.galmeto.meshow.room;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.chat.model.ChatMessage;
import com.galmeto.meshow.room.record.RecordButtonView;
import com.galmeto.meshow.roomchat.RoomChatState;
import com.galmeto.meshow.ui.EmoEditText;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.widget.PublishDialog;
import com.galmeto.meshow.widget.RoomOnLivePopupWindow;

@SuppressLint("ClickableViewAccessibility")
public class ChatBarController{
	ChatRoom room;
	private View rootView;
	private View chatLayout;
	private View extraPanel;
	EmoEditText inputView;
	RoomEmoView emoView;
	private ImageView emoToggleIcon;
	private ImageView micIcon;
	private Button recordButton;
	private RecordButtonView recordButtonView; 
	Button sendButton;
	private RoomRecorder recorder;
	private VoiceRecordManager recordManager;
	PublishDialog dialog;
	static final String TAG = ChatBarController.class.getSimpleName(); 
	/**
	 * Field initialisers run before the constructor body, so this listener is made before any view
	 * is looked up. Its constructor only stores this reference, and it reads views only when its
	 * callbacks run later.
	 */
	private com.galmeto.meshow.ui.EmoPanelListener panelListener = new ChatBarEmoPanelListener(this);
	private ChatBridge chatBridge = new ChatMessageCallback(this);
	/**
	 * The chosen chat partner's id; the default 0 means no partner, which isPrivateChat treats as
	 * not private.
	 */
	long currentUserId;
	private boolean isSelfUser;
	/**
	 * Starts true; the toggle click and a permitted canToggleEmo both set it to false.
	 */
	boolean enabled = true;
	private View.OnClickListener emoToggleListener = new EmoToggleClickListener(this);
	private View.OnClickListener sendListener = new SendClickListener(this);
	/**
	 * True while the bar belongs to a visitor; setVisitor sets it and resetState reuses it.
	 */
	private boolean pending;
	
	public ChatBarController(ChatRoom activity, View view, PublishDialog dialog) {
		this.room = activity;
		this.rootView = view;
		this.dialog = dialog;
		chatLayout = rootView.findViewById(R.id.chat_bar_layout);//底部输入框布局
		rootView.setVisibility(View.VISIBLE);
		emoToggleIcon = (ImageView) rootView.findViewById(R.id.emo_toggle);//表情按钮icon
		emoToggleIcon.setOnClickListener(emoToggleListener);
		recordButton = (Button) rootView.findViewById(R.id.record_button);//录音按钮
		micIcon = (ImageView) rootView.findViewById(R.id.mic_icon);//右边mic
		extraPanel = rootView.findViewById(R.id.extra_panel);//未使用
		sendButton = (Button) rootView.findViewById(R.id.send_button);//表情旁边的发送按钮
		inputView = (EmoEditText) rootView.findViewById(R.id.input_edit);//输入框
		emoView = (RoomEmoView) rootView.findViewById(R.id.emo_view);//表情的容器View
		sendButton.setOnClickListener(sendListener);
		recordButtonView = new RecordButtonView(room, recordButton);//长按录音
		// Built after recordButtonView because it takes that view's handler. The record view is
		// then given this manager as its callback, so the two call each other.
		recordManager = new VoiceRecordManager(room, recordButtonView.getHandler(), chatBridge, RoomChatState.getInstance().getChatHelper().getChatHandler());
		recordManager.setSendOnStop(true);
		inputView.setPanelListener(panelListener);
		recordButtonView.setCallback(recordManager);
		inputView.setInputListener(new ChatBarListener(this));
		// The emoticon container may be absent from the layout, and the input only gets one when
		// it exists.
		if (emoView != null) {
			inputView.setEmoView(emoView);
		}
	}
	
	public final void show() {
		rootView.setVisibility(View.VISIBLE);
	}

	public final void hide() {
		rootView.setVisibility(View.GONE);
	}

	public final void setCurrentUser(long userId) {
		// Acts only when the id changes, so repeated calls with the same id leave the button as it
		// is.
		if (currentUserId != userId) {
			currentUserId = userId;
			// Marks whether the chosen partner is the logged-in user, which isPrivateChat uses.
			isSelfUser = currentUserId == UserManager.getInstance().getUserId();
			sendButton.setText(room.getString(R.string.chat_send));
			sendButton.setTag(room.getString(R.string.chat_send_tag));
		}
	}
	//设定是按钮的切换
	public final void setToggleState(int state) {
		// The tag is the mode store that getToggleState reads back.
		if (emoToggleIcon != null) {
			emoToggleIcon.setTag(state);
		}
	}

	public final void addRecord(ChatMessage msg) {
		if (recordManager != null) {
			recordManager.addRecord(msg);
		}
	}

	public final void sendRecord(ChatMessage msg) {
		if (recordManager != null) {
			recordManager.sendRecord(msg);
		}
	}

	public final void updateHint() {
		room.runOnUiThread(new HintUpdater(this));
	}

	//未使用
	public static boolean isBlocked() {
		return false;
	}
	//关闭表情面板
	public final boolean closeEmoPanel() {
		// Read before hiding, so the result tells whether the panel was open rather than its state
		// afterwards.
		boolean ret = inputView != null && inputView.isEmoShown();
		if (inputView != null) {
			inputView.hideEmoPanel();
		}
		return ret;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	final int getToggleState() {
		// An unset tag counts as 2, record mode, so a fresh bar passed to setInputMode shows the
		// record button.
		return emoToggleIcon.getTag() != null ? (Integer) emoToggleIcon.getTag() : 2;
	}

	public final ImageView getEmoToggleIcon() {
		return emoToggleIcon;
	}
	
	public final ImageView getMicIcon() {
		return micIcon;
	}

	final void showRecordMode() {
		emoToggleIcon.setImageResource(R.drawable.emo_toggle_record);
		recordButton.setVisibility(View.VISIBLE);
		inputView.setVisibility(View.GONE);
		sendButton.setVisibility(View.GONE);
		// The text field is hidden, so the keyboard and emoticon panel are closed too rather than
		// left over the bar.
		hideKeyboardAndPopup();
		closeEmoPanel();
	}

	final void showInput(boolean showKeyboard) {
		emoToggleIcon.setImageResource(R.drawable.emo_toggle_input);
		recordButton.setVisibility(View.GONE);
		inputView.setVisibility(View.VISIBLE);
		sendButton.setVisibility(View.VISIBLE);
		if (showKeyboard) {
			inputView.showKeyboard();
		}
	}
	public final void setInputMode(boolean keyboardOpen) {
		// Only state 1 gives the text field, with the keyboard if asked; every other state gives
		// record mode.
		if (getToggleState() == 1) {
			showInput(keyboardOpen);
		} else {
			showRecordMode();
		}
	}

	//关闭软键盘
	public final void hideKeyboardAndPopup() {
		MeshowUtil.hideKeyboard(room, inputView.getEditText());
		final RoomOnLivePopupWindow onLive = room.getRoomOnLivePopupWindow();
		// The popup is consulted only when the room has one and it is not already showing.
		if (onLive != null && !onLive.isShowing()) {
			onLive.isOnLive();
		}
	}

	public final View getChatLayout() {
		return chatLayout;
	}

	public final EditText getEditText() {
		return inputView.getEditText();
	}

	public final boolean isPending() {
		return pending;
	}

	public final void resetHint(boolean pending) {
		// The text is cleared first. When hints are off the hint is blanked, and a pending visitor
		// then gets the visitor hint even with hints off.
		inputView.getEditText().setText("");
		if (!UserManager.getInstance().isHintEnabled()) {
			inputView.getEditText().setHint("");
		}
		// For example, pending true with hints off ends with the visitor hint, because it is set
		// after the blanking.
		if (pending) {
			inputView.getEditText().setHint(R.string.chat_hint_visitor);
		}
	}

	public final void release() {
		if (inputView != null) {
			inputView.closeEmoView();
			room = null;
		}
		if (recorder != null) {
			recorder = null;
		}
	}

	public final void stopRecordingIfActive() {
		// Acts only while recording: the take is finished and its file deleted, so a pause
		// discards it.
		if (recorder != null && recorder.getState() == RecordState.RECORDING) {
			recorder.finishRecord();
			recorder.deleteFile();
		}
	}

	long roomId;

	public final void setRoomId(long roomId) {
		this.roomId = roomId;
	}

	/** A visitor's bar waits for a login: its hint says so. */
	public final void setVisitor(boolean visitor) {
		// Stored before the hint reset, so isPending and the shown hint agree.
		pending = visitor;
		resetHint(visitor);
	}

	private int mode;

	/** Mode 1 is the one-to-one room's bar. */
	public final void setMode(int mode) {
		this.mode = mode;
	}

	public final View getDefaultToolbar() {
		return chatLayout;
	}

	/** The one-to-one room's own toolbar (in the room's layout). */
	public final View getOtoToolbar() {
		// Looked up in the room's whole layout, not under this bar's root view.
		return room.findViewById(R.id.video_toolbar);
	}

	/** Closes the emoticon panel; true when one was open. */
	public final boolean hideEditPanel() {
		return closeEmoPanel();
	}

	public final boolean isInputVisible() {
		return inputView != null && inputView.getVisibility() == View.VISIBLE;
	}

	public final void hideInput() {
		hideKeyboardAndPopup();
	}

	public final void resetState() {
		resetHint(pending);
	}

	public final void showPreviewBar() {
		hide();
	}

	public final void showNormalBar() {
		show();
	}

	public final void onPause() {
		stopRecordingIfActive();
	}

	public final View getChatBar() {
		return getChatLayout();
	}

	/** Chatting to a chosen user other than oneself. */
	public final boolean isPrivateChat() {
		// True only for a positive id that is not the user's own, e.g. 0 or one's own id gives
		// false.
		return currentUserId > 0 && !isSelfUser;
	}

	public final void refreshLevel() {
		updateHint();
	}

	/** A voice message to send again. */
	public final void onAudioAdded(ChatMessage msg) {
		addRecord(msg);
	}

	public final void onAudioRemoved(ChatMessage msg) {
		// Removal goes to the shared chat helper, not to the record manager that addRecord uses.
		RoomChatState.getInstance().getChatHelper().removeMessage(msg);
	}
}
