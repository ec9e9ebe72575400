package com.galmeto.meshow.room.chat;

import com.galmeto.meshow.R;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.roomchat.RoomChatState;
import com.galmeto.meshow.chat.model.ChatItem;
import com.galmeto.meshow.chat.model.Conversation;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.widget.ActionCallback;
import com.galmeto.meshow.widget.PullToRefresh;

import java.util.ArrayList;
import java.util.List;

// display the chat information in the chat room.
public class ChatHistoryView {
	
	/** The log tag. */
	static final String logTag = ChatHistoryView.class.getSimpleName();

	/** The context. */
	Context context;
	
	/** The root view. */
	private View rootView;
	
	/** The list view. */
	ListView listView;
	
	/** The adapter. */
	ChatAdapter adapter;

	/** The history enabled. */
	private boolean historyEnabled = true;

	/** The pull to refresh. */
	PullToRefresh pullToRefresh;

	/** The history hint. */
	View historyHint;

	/** The listener. */
	public NameClickListener listener;

	/** The item click listener. */
	View.OnClickListener itemClickListener = new HistoryClickListener(this);

	/** The handler. */
	Handler handler = new HistoryHandler(this);

	/** The at bottom. */
	boolean atBottom = true;

	/** The scroll listener. */
	private AbsListView.OnScrollListener scrollListener = new ChatScrollListener(this);

	/** The unread count. */
	private int unreadCount = 0;

	/** The unread button. */
	Button unreadButton;

	/** The button click listener. */
	private View.OnClickListener buttonClickListener = new ToggleClickListener(this);

	/** The first visible. */
	int firstVisible = 0, visibleCount = 0, totalCount = 0;

	/** The skip scroll check. */
	boolean skipScrollCheck = false;

	/** The pending scroll. */
	boolean pendingScroll = false;

	/** The animating. */
	boolean animating = false;

	/** The show animation. */
	Animation showAnimation;

	/** The hide animation. */
	private Animation hideAnimation;

	/** The refresh listener. */
	private ActionCallback refreshListener = new ChatRefreshListener(this);

	/**
	 * Instantiates a new chat history view.
	 *
	 * @param context the context
	 * @param contentView the content view
	 */
	public ChatHistoryView(Context context, View contentView) {
		this.context = context;
		this.rootView = contentView;

		listView = (ListView) this.rootView.findViewById(R.id.aP);
		unreadButton = (Button)this.rootView.findViewById(R.id.kV);
		pullToRefresh = (PullToRefresh) rootView.findViewById(R.id.hD);
		// Only a ChatRoom context passes its canUpdateHistory() flag to the pull view; other
		// contexts keep its default.
		if (this.context instanceof ChatRoom) {
			pullToRefresh.setTouchEnabled(((ChatRoom)this.context).canUpdateHistory());
		}
		pullToRefresh.setOnRefreshListener(refreshListener);

		historyHint = rootView.findViewById(R.id.cY);
		historyHint.setVisibility(View.GONE);
		unreadButton.setOnClickListener(buttonClickListener);
		listView.setOnScrollListener(scrollListener);
		// Always-scroll transcript mode lets the list follow new data to the end on its own.
		listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		listView.setOnItemClickListener(new HistoryItemClickListener(this));
		listView.setOnScrollListener(scrollListener);
		// scroll to the latest item
		handler.sendMessage(handler.obtainMessage(5));
		// The view starts with the unread button hidden and the unread count at zero.
		hideUnreadButton();

	}

	/**
	 * Refresh adapter.
	 */
	final void refreshAdapter() {
		// The helper's list is copied, so later helper changes reach the list only after another
		// refresh.
		List<ChatItem> historyList = new ArrayList<ChatItem>(
				RoomChatState.getInstance().getChatHelper().getMessages());
		// The first call creates and attaches the adapter; later calls swap in the new copy and
		// notify.
		if (adapter == null) {
			adapter = new ChatAdapter(this, context, historyList);
			listView.setAdapter(adapter);
		} else {
			adapter.setMessages(historyList);
		}
	}

	/**
	 * Sets the listener.
	 *
	 * @param listener the new listener
	 */
	public final void setListener(NameClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Scroll to bottom if needed.
	 */
	public final void scrollToBottomIfNeeded() {
		// pendingScroll means messages arrived while away from the bottom. The pre-draw listener
		// goes in before the refresh so the jump uses the refreshed count.
		if (pendingScroll) {
			pendingScroll = false;
			if (listView != null) {
				listView.getViewTreeObserver().addOnPreDrawListener(new ScrollToBottomOnDraw(this));
				refreshAdapter();
			}
		} else if (adapter != null && listView != null) {
			listView.setSelection(adapter.getCount() - 1);
		}
	}

	/**
	 * Hide unread button.
	 */
	final void hideUnreadButton() {
		unreadButton.setVisibility(View.GONE);
		unreadCount = 0;
		if (!animating) {
			if (hideAnimation == null) {
				// The hide animation is loaded once and reused; it is not started while a show or
				// hide animation is running.
				hideAnimation = AnimationUtils.loadAnimation(context, R.anim.e);
				
				hideAnimation.setAnimationListener(new HideAnimationListener(this));
			}
			unreadButton.startAnimation(hideAnimation);
		}

	}

	/**
	 * Update unread text.
	 */
	final void updateUnreadText() {
		
		// The text is capped: 99 shows "99", and 100 or more shows "99+".
		String content = unreadCount > 99 ? "99+" : String.valueOf(unreadCount);
		unreadButton.setText(content);
	}

	/**
	 * Adds the message.
	 *
	 * @param message the message
	 */
	public final void addMessage(ChatEntry message) {
		// By default the unread button may be bumped for this message.
		addMessage(message, true);
	}

	/**
	 * Adds the message.
	 *
	 * @param message the message
	 * @param scrollToBottom the scroll to bottom
	 */
	public final void addMessage(ChatEntry message, boolean scrollToBottom) {

		// The flag goes to addChatMessage as animateButton.
		addChatMessage(message.toMessage(), scrollToBottom);
	}

	/**
	 * Adds the chat message.
	 *
	 * @param item the item
	 * @param animateButton the animate button
	 */
	public final void addChatMessage(ChatItem item, boolean animateButton) {
		// The item is stored in the chat helper before any message is posted, so refreshes made by
		// those messages include it.
		RoomChatState.getInstance().getChatHelper().addMessage(item);
		Conversation con = item.getConversation();
		// When the conversation is the user's own, message 6 jumps to the end and
		// the unread count stays unchanged.
		if (con != null && con.getUserId() == UserManager.getInstance().getUserId()) {
			handler.sendMessage(handler.obtainMessage(6));
		} else {
			// Unread is counted only when the list is away from the bottom and the caller allows
			// it.
			if (!atBottom && animateButton) {
				unreadCount++;
				handler.sendMessage(handler.obtainMessage(4));
			}

			// Message 5 scrolls to the end when at the bottom, and otherwise only sets
			// pendingScroll.
			handler.sendMessage(handler.obtainMessage(5));
		}
	}
	
	/**
	 * Load history.
	 */
	public final void loadHistory() {
		// Message 7 refreshes and keeps the first visible row.
		handler.sendEmptyMessage(7);
	}

	/**
	 * Show history.
	 */
	public final void showHistory() {
		// Message 2 refreshes and jumps to the row given by the chat helper's getLastIndex().
		handler.sendEmptyMessage(2);
	}

	/**
	 * Update message.
	 *
	 * @param msgKey the msg key
	 */
	public final void updateMessage(String msgKey) {
		// Message 3 rebinds the views showing this key; a null key refreshes the whole list.
		handler.sendMessage(handler.obtainMessage(3, msgKey));
	}

	/**
	 * Clear messages.
	 */
	public final void clearMessages() {
		// The adapter's clearMessages also empties the chat helper's storage.
		if (adapter != null) {
			adapter.clearMessages();
			adapter.notifyDataSetChanged();
		}
		// The count and text are reset only while the button is shown.
		if (unreadButton.getVisibility() == View.VISIBLE) {
			unreadButton.setVisibility(View.GONE);
			unreadCount = 0;
			unreadButton.setText("0");
		}
	}

	//destroy the listView and adapter
	/**
	 * Destroy.
	 */
	public final void destroy() {
		if (listView != null) {
			// The adapter is detached first so the list stops asking it for rows while it is
			// emptied and unregistered.
			listView.setAdapter(null);
		}
		if (adapter != null) {
			adapter.destroy();
		}
	}
}
