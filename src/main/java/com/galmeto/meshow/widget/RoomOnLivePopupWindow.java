/*
 * Drop-down panel over a live room's video that lists the users queued for video-chat seats and
 * drives the current user's side of the call. Socket messages enter through handleMessage, where
 * known types are parsed, and are passed on as Message objects to messageHandler, a PopupHandler
 * built on this window. The list itself is changed through addUser, removeUser, swapSeats,
 * onUserLeft and removeAllUsers, which also keep the count label in step. The room owner sees a
 * close button and a list that stays open, while other users get an action button whose label
 * follows callState and a header that toggles the list. onLive, callState, the adapter's item list
 * and countdownTimer are the state these paths share.
 */
package com.galmeto.meshow.widget;

import com.galmeto.meshow.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.net.socket.ChatMessageFactory;
import com.galmeto.meshow.net.socket.ChatSender;
import com.galmeto.meshow.json.ItemSwitchParser;
import com.galmeto.meshow.json.RankedUserParser;
import com.galmeto.meshow.json.RoomLiveListParser;
import com.galmeto.meshow.json.RoomOnLiveControlParser;
import com.galmeto.meshow.main.GuideOverlay;
import com.galmeto.meshow.model.RankedItem;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.room.mode.ConfirmCallback;
import com.galmeto.meshow.room.mode.LiveChangeListener;
import com.galmeto.meshow.room.mode.ResultCallback;
import com.galmeto.meshow.room.mode.RoomVideoChatLayout;
import com.galmeto.meshow.room.mode.RoomVideoChatMode;
import com.galmeto.meshow.room.videoplayer.CountdownOverlay;
import com.galmeto.meshow.roomchat.RoomChatState;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

@SuppressLint({ "ViewConstructor", "ResourceAsColor" })
public final class RoomOnLivePopupWindow extends PopupWindow implements
		ConfirmCallback, LiveChangeListener {
	private ProgressDialog progressDialog;
	long roomId;
	long roomOwnerId;
	// Set by markOnLive and openLiveController. It is cleared when removeUser drops the current
	// user and when OnLiveNewChanged gets state 1.
	boolean onLive;
	// Last state passed to OnLiveNewChanged; updateActionButton can only reach startCountdown
	// while it is 2.
	int liveState;
	private View rootView;
	// Coloured block laid over the video while a countdown is shown; null when it is absent.
	TextView maskView;
	ChatSender sender;
	Context context;
	String logTag = "RoomOnLivePopupWindow";
	LiveStateListener liveStateListener;
	RoomVideoChatMode videoChatController;
	// Holds at most one running countdown: startCountdown returns before creating another while
	// this is non-null.
	CountDownTextTimer countdownTimer;
	private GuideOverlay guideOverlay;
	// When true, expand skips the first-use guide overlay.
	boolean disabled;
	TextView titleText;
	TextView emptyText;
	TextView countdownText;
	TextView countText;
	private ListView listView;
	private ImageView arrowIcon;
	UserListAdapter adapter;
	private Button actionButton;
	private ImageView closeButton;
	private RelativeLayout headerLayout;
	String streamId;
	RoomVideoChatLayout chatLayout;
	RoomLiveListParser roomMessage;
	// Set by blockOutsideTouch and cleared by onUserLeft; canDismiss reports its inverse.
	boolean outsideTouchBlocked = false;
	// -1 means no call. startCountdown labels 0 as hang up, 1 as calling with the button disabled,
	// and 2 as end, and onActionClick opens the confirm dialog only for 0 and 2.
	int callState;
	// Together with playingState, marks whose stream is playing (-1 when none). onUserLeft stops
	// playback when that user leaves while playingState is positive.
	long playingUserId;
	int playingState;
	private Handler delayHandler;
	private final int requestCode;
	@SuppressLint("HandlerLeak")
	private Handler messageHandler;
	// Set by hideMask so startCountdown will not add the mask again; cancelCountdown clears it.
	private boolean countdownHidden;
	// Starts true; expand, collapse and the 10010258 branch of removeUser keep it in step with the
	// list's visibility.
	boolean listVisible;

	public final int getCallState(){
		return this.callState;
	}

	public final List getUsers() {
		// A copy, so changes to the returned list do not reach the adapter's list.
		return new ArrayList(this.adapter.getItems());
	}

	// The context must be an Activity, because getStatusBarHeight casts it, and callParent must
	// contain a holdTimeTv view whose layout params are RelativeLayout params.
	public RoomOnLivePopupWindow(Context context, ChatSender chatSender, RoomVideoChatLayout callParent, long roomOwnerId) {
		super(context);
		delayHandler = new ControllerHandler(this);
		requestCode = 123;
		callState = -1;
		playingUserId = -1L;
		playingState = -1;
		// Handlers are created first because the rest of the constructor, through
		// updateActionButton, may already start a countdown that posts to delayHandler.
		messageHandler = new PopupHandler(this);
		countdownHidden = false;
		listVisible = true;

		this.context = context;
		this.chatLayout = callParent;
		this.roomOwnerId = roomOwnerId;
		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = layoutInflater.inflate(R.layout.kk_room_hostannouncerlist, null);
		countText = (TextView) rootView.findViewById(R.id.ulCountTv);
		setContentView(rootView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.kk_ornage)));
		setOutsideTouchable(true);

		// A non-null sender sends a list request at once. Otherwise setSender has to run before
		// onActionClick, onConfirm, OnLiveNewChanged or sendStreamRequest, which call sender
		// without a null check.
		if (chatSender != null) {
			setSender(chatSender);
		}

		listView = (ListView) rootView.findViewById(R.id.anListView);
		adapter = new UserListAdapter(this, context);
		listView.setAdapter(adapter);
		emptyText = (TextView) rootView.findViewById(R.id.upListEmptyTv);
		titleText = (TextView) rootView.findViewById(R.id.anTitleTv);

		// Comparing the room owner with the logged-in user decides the empty-list hint, which of
		// the two buttons shows, and whether the toggle arrow appears.
		if (roomOwnerId == UserManager.getInstance().getUserId())
			emptyText.setText(R.string.kk_room_onlive_invite_hint);
		else
			emptyText.setText(R.string.kk_room_onlive_call_hint);

		// The countdown label lives in the call layout, not in the popup. Its top margin is half
		// the short screen side, for example 540 px for a 1080 px side.
		countdownText = (TextView) this.chatLayout.findViewById(R.id.holdTimeTv);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) countdownText.getLayoutParams();
		layoutParams.topMargin = AppPaths.screenShortSide / 2;
		countdownText.setLayoutParams(layoutParams);
		actionButton = (Button) rootView.findViewById(R.id.open_live_btn);
		closeButton = (ImageView) rootView.findViewById(R.id.upCloseButton);

		if (roomOwnerId == UserManager.getInstance().getUserId()) {
			actionButton.setVisibility(View.GONE);
			closeButton.setVisibility(View.VISIBLE);
			closeButton.setOnClickListener(new OnLivePopupCloseListener(this));
		} else {
			actionButton.setVisibility(View.VISIBLE);
			closeButton.setVisibility(View.GONE);
			actionButton.setOnClickListener(new InvokeClickListener(this));
		}

		arrowIcon = (ImageView) rootView.findViewById(R.id.arrowIcon);
		headerLayout = (RelativeLayout) rootView.findViewById(R.id.listSwitchLayout);

		if (roomOwnerId == UserManager.getInstance().getUserId()) {
			arrowIcon.setVisibility(View.GONE);
		} else {
			arrowIcon.setVisibility(View.VISIBLE);
			arrowIcon.setImageResource(R.drawable.kk_room_hostannouncer_arrow_up);
		}

		headerLayout.setOnClickListener(new DelegateClickListener(this));
		ViewGroup.LayoutParams listParams = listView.getLayoutParams();
		int longSide = AppPaths.screenLongSide;
		int shortSide = AppPaths.screenShortSide;
		int videoHeight = 3 * shortSide / 4;
		// The list fills the space left under the video. With a long side of 1920, a short side of
		// 1080, density 3 and a 72 px status bar, the video is 810 px and the list is 1920 - 810 -
		// 150 - 72 = 888 px.
		int listHeight = longSide - videoHeight - (int) (50.0F * AppPaths.density) - getStatusBarHeight();
		if (MeshowUtil.hasSmartBar()) {
			listHeight -= MeshowUtil.getNavigationBarHeight(this.context);
		}

		listParams.height = listHeight;
		listView.setLayoutParams(listParams);
		// Runs last because it reads the adapter and the action button, both assigned above.
		updateActionButton();
	}

	// Every call sends a fresh list request, so replacing the sender also reloads the list.
	public final void setSender(ChatSender chatSender) {
		this.sender = chatSender;
		this.sender.send(ChatMessageFactory.buildListRequest());
	}

	public final void refreshPanel() {
		// For the owner nothing happens; for others the list flips between open and closed.
		if (roomOwnerId != UserManager.getInstance().getUserId()) {
			if (listVisible)
				collapse();
			else
				expand();
			headerLayout.invalidate();
		}
	}

	public final void refreshLayout(){
		// Only closes the list, never opens it, so calling it again on a closed list changes
		// nothing.
		if (listVisible) {
			collapse();
		}
		headerLayout.invalidate();
	}

	public final void expand() {
		listVisible = true;
		headerLayout.setBackgroundColor(context.getResources().getColor(R.color.kk_choice_bangdan));
		arrowIcon.setImageResource(R.drawable.kk_room_hostannouncer_arrow_up);
		listView.setVisibility(View.VISIBLE);

		// The guide shows for viewers only while not disabled, while UserManager says it has not
		// been shown yet, and while no earlier overlay is still showing.
		if (roomOwnerId != UserManager.getInstance().getUserId() && !disabled) {
			if (!UserManager.getInstance().isOnLiveGuideShown() && (guideOverlay == null || !guideOverlay.isShowing())) {
				guideOverlay = new GuideOverlay((ViewGroup) rootView.findViewById(R.id.listsContainer));
				guideOverlay.show(6);
			}
		}

		// The empty hint appears only when the list is open and the adapter holds zero items.
		if (adapter != null && adapter.getItems() != null	&& adapter.getItems().size() == 0 && listVisible)
			emptyText.setVisibility(View.VISIBLE);
		else
			emptyText.setVisibility(View.GONE);
	}

	private void collapse() {
		listVisible = false;
		headerLayout.setBackgroundColor(context.getResources().getColor(R.color.kk_choice_dragonstar));
		arrowIcon.setImageResource(R.drawable.kk_room_hostannouncer_arrow_down);
		listView.setVisibility(View.GONE);
		emptyText.setVisibility(View.GONE);
	}

	// Reads the top of the window's visible display frame. If the reflection fallback below
	// throws, the exception is printed and 0 is returned.
	private int getStatusBarHeight() {
		Rect frame = new Rect();
		((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		if (statusBarHeight == 0) {
			// Frame not laid out yet: read the system status bar dimension instead
			try {
				Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
				Object dimen = dimenClass.newInstance();
				// The static field holds the resource id, which is read through its string form
				// and then resolved to pixels.
				int i = Integer.parseInt(dimenClass.getField("status_bar_height").get(dimen).toString());
				statusBarHeight = context.getResources().getDimensionPixelSize(i);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}
	// When not on live, the apply path needs API 14 or later: it sends an apply request and shows
	// a progress dialog that dismissProgress later closes. When on live, only callState 0 or 2
	// opens the confirm dialog, and 1 or -1 does nothing.
	public final void onActionClick() {
		if (!onLive) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				MeshowUtil.showToast(context, R.string.kk_room_chat_phone_limit);
			} else {
				MeshowUtil.checkAudioService(context);
				sender.send(ChatMessageFactory.buildApplyRequest());
				int resourceId = R.string.kk_room_onlive_calling_hint;
				// One dialog is reused across taps and show is skipped while it is visible. A
				// second tap still sends another apply request but leaves a single dialog on
				// screen.
				if (progressDialog == null)
					progressDialog = new ProgressDialog(context);
				progressDialog.setMessage(context
						.getString(resourceId));
				progressDialog.setTitle(context
						.getString(R.string.kk_alert));
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setCancelable(true);
				if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
			}
		}else if(callState == 0){
			this.showConfirmDialog(null);
		}else if (callState ==2) {
			this.showConfirmDialog(null);
		}
	}
	final void dismissProgress() {
		if ((progressDialog != null) && (progressDialog.isShowing())) {
			progressDialog.dismiss();
		}
	}

	// Logs the payload, parses the types it knows, and forwards them to messageHandler, so list
	// and view changes run on that handler's looper. It returns true for every type.
	public final boolean handleMessage(int type, JSONObject json) {
		LogUtil.logVerbose(this.logTag, "onMsgHandled:" + json);
		Message message = new Message();
		switch (type) {
		// Types without a case are still forwarded, with what set and no obj.
		default:
			message.what = type;
			this.messageHandler.sendMessage(message);
			break;
		// These two types are not forwarded; requestStream records them. If the userId key is
		// missing, getLong throws and nothing is recorded.
		case 10010312:
		case 10010313:
			LogUtil.logVerbose(this.logTag, "seeStream ROOM_LIVE_STREAM_VIDEO >>> " + type);
			try {
				this.requestStream(json.getLong("userId"), type);
			} catch (org.json.JSONException e) {
			}
			break;
		case 10010252:
			// The parser is given roomId as its user id before parsing.
			RankedUserParser rankedUserParser = new RankedUserParser(json);
			rankedUserParser.setUserId(this.roomId);
			rankedUserParser.parse();
			message.obj = rankedUserParser;
			message.what = type;
			this.messageHandler.sendMessage(message);
			break;
		case 10010253:
			RoomLiveListParser roomLiveListParser = new RoomLiveListParser(json);
			roomLiveListParser.parse();
			message.obj = roomLiveListParser;
			message.what = type;
			this.messageHandler.sendMessage(message);

			break;
		case 10010257:
		case 10010258:
		case 10010259:
		case 10010260:
		case 10010262:
		case 10010293:
		case 10010294:
			RoomOnLiveControlParser controlParser = new RoomOnLiveControlParser(json);
			controlParser.parse();
			message.obj = controlParser;
			message.what = type;
			this.messageHandler.sendMessage(message);
			break;
		// Types 10010250 and 202 carry no payload to the handler.
		case 10010250:
			this.messageHandler.sendEmptyMessage(type);
			break;
		case 202:
			this.messageHandler.sendEmptyMessage(type);
			break;
		case 10010254:
			ItemSwitchParser itemSwitchParser = new ItemSwitchParser(json);
			itemSwitchParser.parse();
			message.obj = itemSwitchParser;
			message.what = type;
			this.messageHandler.sendMessage(message);
			break;
		}
		return true;
	}

	public final void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	// msgType is the message type behind the removal. refresh decides whether the adapter
	// refreshes, so batch callers can refresh once. A null item does nothing.
	final void removeUser(RankedItem item, int msgType, boolean refresh) {
		if (item != null) {
			// The current user leaving the list resets callState and onLive, restores outside
			// touches, notifies the listener and releases the video controller. Only for type
			// 10010257 is a notice dialog added on top.
			if (item.getUserId() == UserManager.getInstance().getUserId()) {
				this.callState = -1;
				this.onLive = false;
				setOutsideTouchable(true);
				update();
				updateActionButton();

				if (liveStateListener != null) {
					liveStateListener.notifyOnLiveStateChange(this.onLive);
					liveStateListener.notifyonlive(true);
				}
				resetController();

				if (msgType == 10010257) {
					MessageDialogBuilder bulider = new MessageDialogBuilder(context);
					bulider.setMessage(
							context.getString(R.string.kk_hostannouncer_invite_dis))
							.setPositiveButton(R.string.kk_ok, null);
					bulider.create().show();
				}
			}

			// The context is cast to ChatRoom here, and any running countdown overlay is stopped
			// on every removal, not only the current user's.
			CountdownOverlay countdownOverlay = ((ChatRoom) context)
					.getAudioAnimManager();
			if ((countdownOverlay != null)
					&& (countdownOverlay.isCounting())) {
				countdownOverlay.stop();
			}
			// The timer holds the user id it counts for (see startCountdown), so only
			// that user's countdown is cancelled.
			if ((this.countdownTimer != null)
					&& (this.countdownTimer.getUserId() == item
							.getUserId())) {
				this.countdownTimer.cancel();
				this.countdownTimer = null;
			}

			// Removal goes by equals on the list. The count label below is updated even when
			// refresh is false.
			adapter.getItems().remove(item);
			if (refresh) {
				adapter.refresh();
			}

			this.countText.setText(context.getString(R.string.kk_room_onlive_current_count, new Object[] { Integer.valueOf(this.adapter.getItems().size()) }));

			// Type 10010258 for the current user reopens the list the way expand does, but without
			// the guide or the empty hint.
			if ((msgType == 10010258)
					&& (item.getUserId() == UserManager.getInstance().getUserId())) {
				this.arrowIcon
						.setImageResource(R.drawable.kk_room_hostannouncer_arrow_up);
				this.listView.setVisibility(View.VISIBLE);
                this.listVisible = true;
				this.headerLayout.setBackgroundColor(context.getResources()
						.getColor(R.color.kk_choice_bangdan));
				this.headerLayout.invalidate();
			}
		}
	}

	// An item's score holds its seat number; the first item with that score is returned, or null
	// if none has it.
	RankedItem findUserBySeat(int seat) {
		Iterator iterator = this.adapter.getItems().iterator();
		RankedItem item;
		while (iterator.hasNext()) {
			item = (RankedItem) iterator.next();
			if (item.getScore() == seat)
				return item;
		}
		return null;
	}

	public final void addUser(RankedItem item) {
		if (this.adapter != null) {
			// Appended at the end without a duplicate check or sorting; only swapSeats re-sorts
			// the list.
			this.adapter.getItems().add(item);
			this.countText.setText(context.getString(R.string.kk_room_onlive_current_count, new Object[] { Integer.valueOf(this.adapter.getItems().size()) }));
			this.adapter.refresh();
		}
	}

	public final void setLiveStateListener(LiveStateListener listener) {
		this.liveStateListener = listener;
	}

	public final boolean isOnLive() {
		return this.onLive;
	}

	// The current user has been added to the list.
	final void markOnLive() {
		this.onLive = true;
	}

	// Asks the room server to switch this user's stream mode to 10010313 (the slow-network mode).
	final void requestStreamModeSwitch() {
		if (sender != null) sender.send(ChatMessageFactory.buildRoomTypeMessage(10010313));
	}

	// Sets the action button for callState first. Then, if no timer is running, it starts one for
	// the first listed item whose count is 2.
	final void startCountdown() {
		if ((this.adapter == null) || (this.adapter.getItems() == null) ) {
			return;
		}

		List items = this.adapter.getItems();
		if (actionButton != null) {
			switch (this.callState) {
			default:
				this.actionButton.setEnabled(true);
				this.actionButton.setText(R.string.kk_room_onlive_call);
				this.actionButton.setBackgroundResource(R.drawable.kk_btn_gray);
				this.actionButton.setTextColor(context.getResources().getColor(R.color.kk_white));
				break;
			case 0:
			this.actionButton.setEnabled(true);
				this.actionButton.setText(R.string.kk_room_onlive_hang_up);
				this.actionButton.setBackgroundResource(R.drawable.kk_btn_blue);
				this.actionButton.setTextColor(context.getResources().getColor(R.color.kk_white));
				break;
			case 2:
			this.actionButton.setEnabled(true);
				this.actionButton.setText(R.string.kk_room_onlive_end);
				this.actionButton.setBackgroundResource(R.drawable.kk_btn_blue);
				this.actionButton.setTextColor(context.getResources().getColor(R.color.kk_white));
				break;
			case 1:
			this.actionButton.setEnabled(false);
			this.actionButton.setText(R.string.kk_room_onlive_calling);
				this.actionButton.setBackgroundResource(R.drawable.kk_btn_gray);
				this.actionButton.setTextColor(context.getResources().getColor(R.color.kk_white));
				break;
			}
		}

		// The button is refreshed on every call even when a timer already runs, so this check
		// comes after the switch.
		if (this.countdownTimer != null)
			return;

		for (int index = 0; index < items.size(); ++index) {
			if ((items.get(index) == null)
					|| (((RankedItem) items.get(index)).getCount() != 2)){
				continue;
			}
			// Item time is in seconds; 30 gives a 30000 ms countdown.
			long duration = ((RankedItem) items.get(index)).getTime() * 1000L;
            try {
                countdownTimer = new CountDownTextTimer(context,duration);
                // The user id is stored in the timer; removeUser, onUserLeft and
                // sendRoomMessage match against it.
                countdownTimer.setUserId(((RankedItem) items.get(index)).getUserId());
                // ListItemCallback receives the list and this index, so it runs when this
                // countdown finishes.
                countdownTimer.setFinishListener(new ListItemCallback(this, items, index));
                countdownTimer.start();
                countdownText.setVisibility(View.VISIBLE);
                if ((!countdownHidden) && (this.maskView == null)) {
                    // For a 1080 short side the mask is 360 x 270 px, left-aligned (rule
                    // ALIGN_PARENT_LEFT) and 539 px from the top. RemoveViewRunnable runs 15 s
                    // later.
                    int shortSide = AppPaths.screenShortSide;
                    // The mask is a third of the video's width and height, placed in the lower
                    // third of the video area.
                    int videoHeight = 3 * shortSide / 4;
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (0.33333334F * shortSide), (int) (0.33333334F * videoHeight));
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    layoutParams.topMargin = ((int) (0.6666666F * videoHeight));
                    this.maskView = new TextView(context);
                    this.maskView.setBackgroundColor(context.getResources().getColor(R.color.kk_keyboard_top));
                    this.maskView.setLayoutParams(layoutParams);
                    this.chatLayout.addView(this.maskView);
                    // Removes the mask after 15000 ms through delayHandler, unless hideMask has
                    // already removed it.
                    this.delayHandler.postDelayed(new RemoveViewRunnable(this), 15000L);
                }

                countdownTimer.setEndText(this.countdownText);
            }catch (NullPointerException e){
                LogUtil.logDebug(logTag,"timecount create failed becasuse null");
                e.printStackTrace();
            }
            break;
		}
	}

	final void updateActionButton() {
		// The button goes to startCountdown only when liveState is 2, the room state is non-zero,
		// and the list holds fewer users than the value from getUnreadCount. For example, 3 users
		// against 5 proceeds, while 5 against 5 shows the disabled coming label.
		if ((this.liveState == 2)
				&& (RoomChatState.getInstance().getRoomState() != 0)
				&& (this.adapter.getCount() < RoomChatState.getInstance()
						.getUnreadCount()))
			startCountdown();
		else {
			this.actionButton.setEnabled(false);
			this.actionButton.setText(R.string.kk_room_onlive_coming);
			this.actionButton.setBackgroundResource(R.drawable.kk_btn_gray);
			this.actionButton.setTextColor(context.getResources().getColor(R.color.kk_white));
		}
	}

	public final void cancelCountdown() {
		// Clearing countdownHidden lets a later countdown show the mask again. The label is made
		// INVISIBLE rather than GONE, so it keeps its space in the layout.
		countdownHidden = false;
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		countdownText.setVisibility(View.INVISIBLE);
	}

	public final void hideMask() {
		// Set even when no mask exists, so a countdown started later adds none until
		// cancelCountdown runs.
		countdownHidden = true;
		if (maskView != null) {
			chatLayout.removeView(maskView);
			maskView = null;
		}
	}

	public final void sendQuitRequest() {
		onConfirm();
	}

	@SuppressLint("ResourceAsColor")
	public final void showConfirmDialog(ResultCallback resultCallback) {
        // A negative callState means no call, so no dialog opens. The dialog cannot be cancelled
        // and has to be answered with one of its two buttons.
        if (callState < 0) {
            return;
        }
        MessageDialogBuilder dialogBuilder = new MessageDialogBuilder(context);
        dialogBuilder.setMessage(R.string.kk_room_onlive_cancel_hint);
        int positiveBtnMsg = R.string.kk_confirm;
        dialogBuilder.setPositiveColor(context.getResources().getColor(
                R.color.kk_theme_color));
        // Confirming hands the optional callback to ConfirmDialogListener; Cancel only closes the
        // dialog.
        dialogBuilder.setPositiveButton(positiveBtnMsg, new ConfirmDialogListener(this,resultCallback));
        dialogBuilder.setNegativeButton(R.string.kk_cancel, new DismissListener(this));
        dialogBuilder.setCancelable(Boolean.valueOf(false));
        dialogBuilder.create().show();
    }

	@Override
	public final void OnLiveNewChanged(int state, int total) {
		// State 1 empties the list, leaves live, notifies the listener, releases the video
		// controller and dismisses the popup. Any other state only requests the list again.
		this.liveState = state;
		if (state != 1) {
			sender.send(ChatMessageFactory.buildListRequest());
		} else {
            adapter.getItems().clear();
            onLive = false;
            updateActionButton();
            setOutsideTouchable(true);
            update();
            if (liveStateListener != null) {
                liveStateListener.notifyOnLiveStateChange(this.onLive);
                liveStateListener.notifyonlive(true);
            }
            if (videoChatController != null) {
                videoChatController.release2();
                videoChatController = null;
            }
            dismiss();
        }
	}

	public final void close() {
		// The listener is dropped before dismissing, so later state changes are reported to no one
		// until setLiveStateListener runs again.
		if (liveStateListener != null) {
			liveStateListener = null;
		}
		dismiss();
		resetController();
	}

	public final void resetController() {
		if (videoChatController != null) {
			videoChatController.release2();
			videoChatController = null;
		}
		// Invalidating tells the list its data set is gone, so it redraws from scratch.
		if (adapter != null)
			adapter.notifyDataSetInvalidated();
	}

	// Walks backwards because removeUser deletes from the same list, and going forward would skip
	// the item after each removal. It passes type 0 and refresh false, then notifies once at the
	// end.
	public final void removeAllUsers() {
		if ((adapter.getItems() == null) || (adapter.getItems().size() == 0))
			return;
		for (int index = adapter.getItems().size() - 1; index >= 0; index--) {
			removeUser((RankedItem) adapter.getItems().get(index),0, false);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void onConfirm() {
		// The quit request goes out first and needs sender to be set.
		this.sender.send(ChatMessageFactory.buildQuitRequest());
		if (this.adapter == null)
			return;

		RankedItem previous = null;
		for (RankedItem item : (List<RankedItem>) adapter.getItems()){
			if (item.getUserId() != UserManager.getInstance().getUserId()){
				item = previous;
			}
			previous = item;
		}
	}

	public final boolean isListVisible() {
		return this.listVisible;
	}

	// The names the room uses. 7007 (a video chat ended) asks for the list again; 7006 (one began:
	// the seat's controls or the host's player are up) takes the countdown mask off the video.
	public final void handleLiveStart() {
		if (sender != null) sender.send(ChatMessageFactory.buildListRequest());
	}

	public final void handleLiveStop() {
		hideMask();
	}

	// An apply request is waiting for its answer.
	public final boolean isPending() {
		return progressDialog != null && progressDialog.isShowing();
	}

	// Before the popup shows: the list and the action button as they are now.
	public final void refresh() {
		updateActionButton();
		if (adapter != null) adapter.refresh();
	}

	// Outside touches are blocked while a seat is being set up.
	public final boolean canDismiss() {
		return !outsideTouchBlocked;
	}

	public final int getListCount() {
		// 0 when there is no adapter.
		return adapter == null ? 0 : adapter.getItems().size();
	}

	public final void resetState() {
		refreshLayout();
	}

	// Iterates over a copy of the list. Records roomType as the room type only for a listed user,
	// and returns false otherwise.
	public final boolean requestStream(long userId, int roomType) {
		Iterator iterator = new ArrayList(this.adapter.getItems())
				.iterator();
		while (iterator.hasNext()) {
			RankedItem item = (RankedItem) iterator.next();
			if (item.getUserId() != userId)
				continue;
			RoomChatState.getInstance().putUserRoomType(userId, roomType);
			return true;
		}
		return false;
	}

	final void blockOutsideTouch() {
		// Outside touches stay off until onUserLeft turns them back on.
		setOutsideTouchable(false);
		outsideTouchBlocked = true;
	}
	// Outside touches are always blocked. Only a viewer without a controller is marked on live and
	// gets a new RoomVideoChatMode, with this window as its confirm callback.
	public final void openLiveController() {
		blockOutsideTouch();
		if(videoChatController == null && roomOwnerId != UserManager.getInstance().getUserId()){
			onLive = true;
			videoChatController = new RoomVideoChatMode(context, chatLayout, sender);
			videoChatController.playNotificationSound();
			videoChatController.setCallback(this);
			if (this.adapter != null){
				this.adapter.notifyDataSetInvalidated();
			}
		}
	}
	// Posts what=1 with arg1 = seconds and arg2 = tipResId. Room mode 1 needs a countdown
	// running and either the timer's user or the owner to be the current user. Mode 2 always
	// passes. Other modes, or a non-ChatRoom context, send nothing.
	public final void sendRoomMessage(int tipResId, int seconds) {
		if (this.messageHandler == null) {
			return;
		}

		boolean rightsToRoom = false;
		if ((this.context != null) && ((this.context instanceof ChatRoom))) {
			ChatRoom chatRoom = (ChatRoom) this.context;

			if (chatRoom.getRoomMode() == 1) {
				if (this.countdownTimer != null) {
					long id = UserManager.getInstance().getUserId();
					rightsToRoom = (countdownTimer.getUserId() == id)
							|| (roomOwnerId == UserManager.getInstance().getUserId());
				} else {
					rightsToRoom = false;
				}
			} else if (chatRoom.getRoomMode() == 2){
				rightsToRoom = true;
			}
		}

		if (rightsToRoom) {
			Message msg = this.messageHandler.obtainMessage(1,seconds, tipResId);
			msg.sendToTarget();
		}

	}

	final void showFailedToast() {
		Toast.makeText(context, context.getResources().getString(R.string.kk_room_onlive_failed), Toast.LENGTH_LONG).show();
	}

	// Scores are swapped only when both seats are occupied. When the adapter has a list, it is
	// re-sorted with SeatComparator and refreshed either way.
	final void swapSeats(int fromSeat, int toSeat) {
		if (adapter != null && adapter.getItems() != null) {
			RankedItem fromItem = findUserBySeat(fromSeat);
			RankedItem toItem = findUserBySeat(toSeat);
			if (fromItem != null && toItem != null) {
				fromItem.setScore(toSeat);
				toItem.setScore(fromSeat);
			}
			Collections.sort(adapter.getItems(), new SeatComparator(this));
			adapter.refresh();
		}
	}

	final void onUserLeft(int msgType, long userId) {
		// Any departure restores outside touches, even for a user not in the list. Leaving also
		// hides the countdown label when the timer belongs to that user.
		if (countdownTimer != null && userId == countdownTimer.getUserId()) {
			countdownText.setVisibility(View.GONE);
		}
		setOutsideTouchable(true);
		outsideTouchBlocked = false;
		Iterator iterator = adapter.getItems().iterator();
		RankedItem leftItem = null;
		while (iterator.hasNext()) {
			RankedItem item = (RankedItem) iterator.next();
			if (item.getUserId() == userId) {
				leftItem = item;
				break;
			}
		}
		if (leftItem != null) {
			// The current user leaving resets callState. The playing user leaving while
			// playingState is positive clears the playback fields and stops the player.
			if (leftItem.getUserId() == UserManager.getInstance().getUserId()) {
				countdownText.setVisibility(View.GONE);
				callState = -1;
			} else if (leftItem.getUserId() == playingUserId && playingState > 0) {
				playingState = -1;
				streamId = null;
				playingUserId = -1L;
				countdownText.setVisibility(View.GONE);
				if (chatLayout != null) {
					chatLayout.stopPlaying(leftItem);
				}
			}
			removeUser(leftItem, msgType, true);
		}
	}

	// Returns true when the error code was shown to the user
	final boolean handleErrorCode(int errorCode) {
		boolean handled = true;
		// Progress is dismissed for every code, handled or not, since any error answers the
		// pending apply.
		dismissProgress();
		switch (errorCode) {
		case 12:
			MeshowUtil.showToast(context, R.string.kk_room_onlive_error_12);
			break;
		case 13:
			// Code 13 gets a dialog rather than a toast, whose positive button opens the VIP page
			// through OpenActionWebListener.
			MessageDialogBuilder dialogBuilder = new MessageDialogBuilder(context);
			dialogBuilder.setMessage(Html.fromHtml(context.getString(R.string.kk_room_onlive_vip_hint)));
			dialogBuilder.setPositiveColor(context.getResources().getColor(R.color.kk_dialog_positive));
			dialogBuilder.setPositiveButton(R.string.kk_room_onlive_open_vip, new OpenActionWebListener(this));
			dialogBuilder.setNegativeColor(context.getResources().getColor(R.color.kk_dialog_negative));
			dialogBuilder.setNegativeButton(R.string.kk_ok, new DismissListener(this));
			dialogBuilder.setCanceledOnTouchOutside(true);
			dialogBuilder.setCancelable(Boolean.valueOf(true));
			dialogBuilder.create().show();
			break;
		case 16:
			MeshowUtil.showToast(context, R.string.kk_room_onlive_error_16);
			break;
		case 18:
			MeshowUtil.showToast(context, R.string.kk_room_onlive_error_18);
			break;
		case 19:
			MeshowUtil.showToast(context, R.string.kk_room_onlive_error_19);
			break;
		case 20:
			MeshowUtil.showToast(context, R.string.kk_room_onlive_error_20);
			break;
		default:
			handled = false;
			break;
		}
		return handled;
	}

	// The stream id comes from RoomChatState. Pushing starts only if openLiveController has
	// created the video controller.
	final void sendStreamRequest() {
		RoomChatState chatState = RoomChatState.getInstance();
		sender.send(ChatMessageFactory.buildStreamRequest(chatState.getStreamId()));
		if (videoChatController != null) {
			videoChatController.startPush();
		}
	}
}
