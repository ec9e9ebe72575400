/*
 * Runs a live room screen. It builds the chat list, video area, gift, member and share popups, and
 * obtains the room's socket address through HttpFetchThread; when onMsg receives a type-123 result
 * that allows entry, it creates a ChatSender for mRoomId and connects it. Socket events come back
 * through the ChatMessageListener methods, which either update counts and lists directly or post
 * what-codes to mHandler for dialogs, toasts and refreshes. onCreate must run examineRoomSharpMode
 * before init, because initViews builds the gift player and the HD top bar on hdVideoView;
 * onResume connects unless in preview mode, onNewIntent resets per-room state and reconnects, and
 * onDestroy releases everything. When the signed-in user's id equals the room id (isActor), the
 * screen starts in preview mode with RoomInfoPanel and only connects after actorPrepareLive. The
 * static instance field, AppPaths.lastErrorTime and RoomChatState are shared with other code for
 * as long as the screen lives.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.galmeto.video.OnVideoStartedListener;
import com.galmeto.player.VideoRoomListener;
import com.galmeto.meshow.AppInitializer;
import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.account.FacebookShareHelper;
import com.galmeto.meshow.account.LoginHelper;
import com.galmeto.meshow.lifecycle.ActivityState;
import com.galmeto.meshow.chat.model.ChatItem;
import com.galmeto.meshow.chat.model.ChatMessage;
import com.galmeto.meshow.chat.model.RoomChatMessage;
import com.galmeto.meshow.main.mynamecard.UserNameCard;
import com.galmeto.meshow.main.rank.RoomRankList;
import com.galmeto.meshow.model.RankedItem;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.model.SessionInfo;
import com.galmeto.meshow.http.ErrorCodeMapper;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.ResponseDispatcher;
import com.galmeto.meshow.transfer.DownloadManager2;
import com.galmeto.meshow.transfer.DownloadTask;
import com.galmeto.meshow.parser.RoomSocketParser;
import com.galmeto.meshow.json.ChatMessageParser;
import com.galmeto.meshow.json.GiftRecordParser;
import com.galmeto.meshow.json.RoomAdminListParser;
import com.galmeto.meshow.json.RoomFansParser;
import com.galmeto.meshow.json.RoomInfoParser;
import com.galmeto.meshow.json.RoomMemListParser;
import com.galmeto.meshow.json.RoomOnLiveControlParser;
import com.galmeto.meshow.json.RoomOwnerParser;
import com.galmeto.meshow.json.SongListParser;
import com.galmeto.meshow.net.socket.ChatMessageFactory;
import com.galmeto.meshow.net.socket.ChatMessageListener;
import com.galmeto.meshow.net.socket.ChatSender;
import com.galmeto.meshow.receiver.HeadsetPlugReceiver;
import com.galmeto.meshow.room.chat.ChatItemComparator;
import com.galmeto.meshow.room.chat.ChatListManager;
import com.galmeto.meshow.room.chat.NameClickListener;
import com.galmeto.meshow.room.chat.RoomMember;
import com.galmeto.meshow.room.chat.SendMessageItem;
import com.galmeto.meshow.room.chat.txt2html.HtmlConverter;
import com.galmeto.meshow.room.chat.txt2html.UrlListener;
import com.galmeto.meshow.room.gift.Gift;
import com.galmeto.meshow.room.gift.GiftManager;
import com.galmeto.meshow.room.gift.GiftWinItem;
import com.galmeto.meshow.room.gift.MarqueeItem;
import com.galmeto.meshow.room.gift.MarqueeView;
import com.galmeto.meshow.room.gift.TimedGift;
import com.galmeto.meshow.room.mode.LiveChangeListener;
import com.galmeto.meshow.room.mode.ResultCallback;
import com.galmeto.meshow.room.mode.RoomVideoChatLayout;
import com.galmeto.meshow.room.poplayout.ActionPopLayout;
import com.galmeto.meshow.room.poplayout.AssistantPopLayout;
import com.galmeto.meshow.room.poplayout.GiftPopLayout;
import com.galmeto.meshow.room.poplayout.GiftScroller;
import com.galmeto.meshow.room.poplayout.GiftSendListener;
import com.galmeto.meshow.room.poplayout.LoginPanel;
import com.galmeto.meshow.room.poplayout.PopLayout;
import com.galmeto.meshow.room.poplayout.PopLayoutController;
import com.galmeto.meshow.room.poplayout.RoomGiftPop;
import com.galmeto.meshow.room.poplayout.MemberMenuActionListener;
import com.galmeto.meshow.room.poplayout.SharePopLayout;
import com.galmeto.meshow.room.poplayout.StockGiftInsufficientListener;
import com.galmeto.meshow.room.videoplayer.CountdownOverlay;
import com.galmeto.meshow.shop.Car;
import com.galmeto.meshow.roomchat.RoomAudioPlayer;
import com.galmeto.meshow.roomchat.RoomChatState;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.FileUtils;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.PrefsHelper;
import com.galmeto.meshow.util.StatHelper;
import com.galmeto.meshow.util.WeiboShareHelper;
import com.galmeto.meshow.util.storage.StorageUtil;
import com.galmeto.meshow.widget.CustomProgressDialog;
import com.galmeto.meshow.widget.DialogBuilder;
import com.galmeto.meshow.widget.ImageLoaderManager;
import com.galmeto.meshow.widget.LiveStateListener;
import com.galmeto.meshow.widget.MessageDialog;
import com.galmeto.meshow.widget.MessageDialogBuilder;
import com.galmeto.meshow.widget.PasswordDialog;
import com.galmeto.meshow.widget.PublishDialog;
import com.galmeto.meshow.widget.RoomOnLivePopupWindow;
import com.galmeto.meshow.widget.TouchRelativelayout;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class is its own listener for socket events (ChatMessageListener), the video layout
 * (VideoRoomListener, LiveChangeListener), the live popup (LiveStateListener), stock gifts and bar
 * auto-hiding, so those components call back into the methods below rather than into separate
 * objects. The lint suppression covers API-level and color-resource warnings raised by calls in
 * this class.
 */
@SuppressLint({"NewApi", "ResourceAsColor"})
public class ChatRoom extends CreateRoomActivity implements VideoRoomListener, ChatMessageListener, AutoHideCallback, LiveChangeListener, StockGiftInsufficientListener, LiveStateListener {
	final String TAG = ChatRoom.class.getSimpleName();
	public static final int AUDIO_COMING = 2306;
	private final static int PRIVATE_MSG_DOT_ENABLE = 16;
	private final static int PRIVATE_MSG_DOT_DISABLE = 17;
	// Handler codes for the chat bar. showChatBar removes any queued HIDE_CHAT_BAR and hideChatBar
	// removes any queued SHOW_CHAT_BAR, so whichever runs last cancels the opposite pending
	// request.
	static final int HIDE_CHAT_BAR = 50;
	static final int SHOW_CHAT_BAR = 51;
	// Sent as the "backClass" extra in gotoLoginActivity, together with the room id.
	public static final String KEY_ACTION = "talk.chatroom";
	public static final String KEY_IS_PRIVATE = "isPrivate";
	public static final String KEY_REFERRER_ID = "?referrerId=";
	// onActivityResult handles request codes 1, 2 and 4 alike. With a network and no fetch in
	// progress it closes the socket and fetches the room socket again; without a network it posts
	// SHOW_ERROR with network_error.
	public static final int REQUEST_CODE_UPGREADE_QQ = 1;
	public static final int REQUEST_CODE_SHOP = 2;
	public static final int REQUEST_CODE_ACTIVIES = 4;
	
	// The result for this code carries "action", "userid", "name" and "ismys" extras;
	// onActivityResult maps action 0, 1, 3 and 4 to name card, gift target, kick confirmation and
	// admin command.
	public static final int REQUEST_CODE_HISTORY = 5;
	// Forwarded only to roomModeChooseMachine, and only for RESULT_OK, since onActivityResult
	// returns early for any other result.
	public static final int REQUEST_CODE_WEIBO_SSO_BIND = 32973;
	public static final int REQUEST_ROOM_MODE_HD_VIDEO = 529;
	// Limit used when the history result adds a gift target to mSendToList. The oldest entry is
	// dropped only when the size is already above 4, so the list settles at five, e.g. size 4 →
	// add → 5, then 5 → drop first → 4 → add → 5.
	private static final int RECENT_USER_SIZE = 4;
	// The member-count callbacks queue this only when the total changes and no such message is
	// already waiting, so a burst of joins produces a single refresh.
	static final int REFRESH_MEM_COUNT = 8;
	public static final int REQUEST_CODE_START_LIVE = 6;
	// Queued when the member popup opens, when admins change (onOpRoomAdmin) and for MessageBus
	// type 7029.
	static final int GET_MEMBER_LIST = 1793;
	// Values of the "roomMode" intent extra. examineRoomSharpMode treats either one as an HD room,
	// and getRoomMode returns ROOM_MODE_PUBLIC in this class.
	public static final int ROOM_MODE_PUBLIC = 1;
	public static final int ROOM_MODE_OTO = 2;
	
	static {
		// Loads the native "game" library once, when the class is initialized and before any
		// instance exists; if the library cannot be found, class initialization fails with
		// UnsatisfiedLinkError.
		System.loadLibrary("game");
	}
	
	boolean isChangeChatHeight = false;
	int emoHeight = 0;
	// Set true only by examineRoomSharpMode, when roomMode is 1 or 2; onNewIntent clears it before
	// re-examining a different room. It chooses the gift player's parent view and the private flag
	// passed to gift popups.
	private boolean isHD;
	// Set true by gotoLoginActivity; otherwise changed only through setVertical.
	boolean isVertical;
	// Read from the "fastSpeaking" extra. It disables the live popup (setDisabled) and skips the
	// guide layer in onRoomInfo; onDestroy clears it.
	private boolean bFastSpeaking;
	
	// Gift preselected when showGiftLayout builds RoomGiftPop.
	public long mSelGiftId = 0;
	// Purchase state that UPayResutl (mGift, mCount) and showMoneyNotEnoughDialog (mNeedPayMoney)
	// read; this class only reads these fields.
	public Gift mGift;
	public int mCount;
	public int mGoodsId;
	public int mGoodType;
	public long mNeedPayMoney;
	// Copy of the room owner's session, built in onRoomInfo. It is null until then and again after
	// onNewIntent or onDestroy, and the gift, message, share, setting and member taps do nothing
	// while it is null.
	public SessionInfo mRoomHolder;
	// Room id taken from the intent. isActor compares it with the user id, and it is the id given
	// to HttpFetchThread, ChatSender and the member layout.
	public long mRoomId;
	
	private BroadcastReceiver broadcaseReceiver;
	// Registered in onCreate for ACTION_HEADSET_PLUG with ActivityState as its listener; onDestroy
	// detaches the listener and unregisters it.
	private HeadsetPlugReceiver headsetPlugreceiver;
	
	// Dynamic or static emoticon manager, chosen by the user setting; it builds the spannables for
	// incoming text.
	private EmoManager emoManager;
	// Shared loading dialog for login, socket fetch and room entry. onDestroy nulls it, which is
	// why showProgress checks for null; hideChatBar does not hide the bar while it shows.
	CustomProgressDialog mProgress;
	// Separate dialog for showWaitDialog and hideWaitDialog, created on first use and then reused.
	private CustomProgressDialog mUploadProgressDialog;
	// Single slot for the current room-level dialog; every assignment in this class follows a
	// dismiss of the previous one.
	Dialog roomDialog;
	
	ChatBarController mRoomBottomView;
	MarqueeView mFlyWayMarqueeView;
	private MarqueeView mGiftWinMarqueeView;
	
	private ImageView mGiftBtn;
	private ImageView mOnLivebnt;
	private ImageView mOnLiveAnim;
	private View mOnLiveLy;
	private TextView mOnLiveNum;
	// Live-link popup. createRoomOnlivePopupWindow creates it on demand, OnLiveNewChanged drops it
	// on viewer state 1, and onNewIntent and onDestroy close it.
	RoomOnLivePopupWindow roomOnLivePopupWindow;

	TextView mAudience;
	
	View mChatBar;
	private View mChatEditLayout, mViewerGiftChatLayout;
	private RelativeLayout mChatContentLayout;
	private GiftEffectPlayer giftPlayer;
	
	// Raw list of RoomMember chat targets. onRoomInfo adds the owner unless the user is the owner;
	// the list is cleared for each room and on destroy.
	ArrayList mChatToList = new ArrayList();
	public ArrayList getChatToList() {
	    return mChatToList;
	}
	// Current chat target. A userId of -1 stands for everyone, and getChatType relies on that
	// value.
	RoomMember mCurChatTo = new RoomMember();
	// Gift targets (mSendToList) and the current gift target (mCurSendTo); onRoomInfo and
	// onHdGiftBtnClick point mCurSendTo at the room owner.
	ArrayList mSendToList = new ArrayList();
	RoomMember mCurSendTo = new RoomMember();
	
	// RoomMessageHandler, created in onCreate before init. Most UI work triggered by socket
	// callbacks is posted here using the what-codes declared in this class.
	Handler mHandler;
	// Null until onMsg's type-123 branch creates it. onNewIntent and onDestroy destroy and null
	// it, and backToChooseMachine closes and nulls it. The reconnect paths only close it, so the
	// type-123 branch reuses the same object and connects it again.
	ChatSender mMessageMgr;
	
	private ArrayList mRoomAdmins;
	// Latest totals reported by the server. Any change to the total queues REFRESH_MEM_COUNT, and
	// both are reset to 0 for a new room.
	int mRoomGuestCount;
	int mRoomMemTotalCount;
	// Inflated once with no parent. onRoomMemberClick treats a non-null parent as "already shown
	// in a popup", and checkRoomAdmin looks members up in it.
	RoomMemLayout mMemberLayout;

	AutoHideController roomTopBarManager;
	
	// Captured visitor state. onResumeToConnectSocket compares it with UserManager, so a user who
	// logged in since it was captured triggers a reconnect.
	public boolean isVisitor;
	AlphaAnimation  mWaterParinterAnimation_1,mWaterParinterAnimation_2;
	ImageView mWaterPrinterView;
	
	private Animation backShow;
	private Animation backHide;
	
	// Preview mode hides the video, skips the socket in onResume, shows the preview bar and runs
	// the refresh timer.
	boolean bPreviewMode;
	
	private PublishDialog publishDialog;
	
	// Set from MessageBus type 2012 and read through getGameId; -1 means no value has arrived.
	private int miGameId = -1;
	// Collects ServerTask callbacks for login and follow requests. onNewIntent calls startDispatch
	// on the old dispatcher and then replaces it; onDestroy calls startDispatch before
	// super.onDestroy.
	ResponseDispatcher taskManager = new ResponseDispatcher();
	
	private FriendAddStatus addState = FriendAddStatus.NONE;
	// Time, in milliseconds, of the last back press that showed the exit toast.
	private long touchTime = 0;
	
	// Retry action that LoginForStockGift remembers for a visitor; the type-123 result paths reset
	// it to -1 once the user is no longer a visitor.
	private int mStockTab = -1;

	private WeiboShareHelper mWeiboUtil;

	private FacebookShareHelper mFacebookHolder;
	protected RoomVideoChatLayout roomVideoChatLayout;
	private RelativeLayout roomNormalLayout;
	private View hdVideoView;
	private RelativeLayout hdLiveLayout;
	private AsyncTask<Void, Void, Void> createSocketTask;
	// Set in onPause and cleared in onResume. onError with reason 201 uses it to choose between a
	// silent release and the force-exit dialog, and onSendGift skips gift effects while it is
	// true.
	private boolean isActivityPaused;
	// First force-exit reason received. onForceExit fills these fields only while forceTag is 0,
	// onError(Exception) overwrites the tag and message on a timeout, and onNewIntent clears them
	// all.
	private int forceTag;
	private CharSequence forceTitle;
	private CharSequence forceMsg;
	private CharSequence forcePositiveStr;
	private CharSequence forcePositiveUrl;
	private CharSequence forceCancelStr;
	private CharSequence forceCancelUrl;
	
	private final static int SHOW_FLY_WAY_VIEW = 0x603;
	private final static int HIDE_FLY_WAY_VIEW = 0x602;
	static final int SHOW_GUIDE_LAYER = 0x702;
	// Mode chosen in preview. setPreviewMode stores it, actorPrepareLive hands it to UserManager,
	// and the value 2 makes the action row visible in showRoomSettingPop.
	int currentPreviewMode;
	// Built only for an owner in preview mode, by examineRoomModeChooseMachine; it is null for
	// viewers, so every use is guarded.
	private RoomInfoPanel roomModeChooseMachine;
	// Host for the bottom and centered popups; instanceof checks on getLayout() decide which popup
	// is open before another one is shown.
	PopLayoutController mRoomPoper;
	
	// Fixed to ROOM_MODE_PUBLIC in this class. It is passed to HttpFetchThread, compared with
	// ROOM_MODE_OTO in onForceExit and isMsgHandled, and compared with ROOM_MODE_PUBLIC for the
	// second guide in onRoomInfo.
	public int getRoomMode(){
		return ROOM_MODE_PUBLIC;
	}
	CountdownOverlay roomAudioAnimManager;
	// Urgent notice from onRoomNotice, kept only outside HD mode and returned by getAnnouncent; it
	// is cleared for a new room.
	private String mRoomNoticeString;
	
	// Points to the running room screen. onDestroy clears it only if it still refers to this
	// object, so a screen created later keeps its pointer when an older one is destroyed.
	public static ChatRoom instance;
	// Setup runs in a fixed order: RoomChatState and image registration, keep-screen-on and the
	// layout, the receivers, the intent flags, then the views. examineRoomSharpMode must precede
	// init because initViews hands hdVideoView to the HD top bar and the gift player.
	// examineRoomModeChooseMachine and changeView need mRoomBottomView and mOnLivebnt, which init
	// creates. Problems found by examineBasicState only show a dialog, and setup continues.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		RoomChatState.getInstance().start();
		ImageLoaderManager.getInstance().addUrl(ChatRoom.class.getName(), this);

		instance = this;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.chat_room);
		rootViewLayout = (RelativeLayout) findViewById(R.id.room_root);
		rootViewLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				onGlobalLayoutListener);
		registHeadsetPlugReciver();
		if(!UserManager.isInitialized()){
			AppInitializer.initialize(this);
		}
		bPreviewMode = getIntent().getBooleanExtra(KEY_PREVIEW_MODE, false);
		bFastSpeaking = getIntent().getBooleanExtra("fastSpeaking", false);
		mRoomId = RoomUtil.getRoomIdFromIntent(getIntent());
		// An owner who opens their own room with a session token starts in preview mode even if
		// the extra said otherwise, so no socket is opened until actorPrepareLive.
		if(isActor() && !UserManager.getInstance().isVisitor() && UserManager.getInstance().getSessionToken() != null){
			bPreviewMode = true;
		}
		// Created before init and examineRoomModeChooseMachine, because RoomInfoPanel is built
		// with this helper.
		mWeiboUtil = new WeiboShareHelper(this, savedInstanceState);
		examineBasicState();
		
		initHandler();
		
		// Reads the roomMode extra and inflates hdVideoView. giftPlayer is still null at this
		// point, so its parent is chosen when initViews builds it rather than here.
		examineRoomSharpMode(getIntent());
		
		init();
		
		examineRoomModeChooseMachine();
		
		changeView();
	}
	
	// Listens for ACTION_HEADSET_PLUG and forwards it to ActivityState; it must be paired with the
	// unregister in onDestroy, or the registration outlives the activity.
	private void registHeadsetPlugReciver() {
		headsetPlugreceiver = new HeadsetPlugReceiver();
		headsetPlugreceiver.addListener(ActivityState.getInstance());
		registerReceiver(headsetPlugreceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
	}
	// Each resume refreshes the visitor state, resumes video and connects the socket (skipped in
	// preview). The flying marquee resumes only while the top bar is hidden. In preview mode the
	// 5-second refresh timer restarts and the poster is updated, undoing what onPause stopped.
	@Override
	protected void onResume() {
		LogUtil.logDebug(TAG, "-->onResume ");
		super.onResume();
		isVisitor = UserManager.getInstance().isVisitor();
		if(roomVideoChatLayout != null){
			roomVideoChatLayout.resume();
		}
		createRoomSocket();
		
		MobclickAgent.onPageStart("ChatRoom");
		MobclickAgent.onResume(this);
		if(MeshowUtil.getNetworkType(this) ==0)
			showProgress(false);
		
		if(roomVideoChatLayout != null){
			roomVideoChatLayout.setPaused(false);
		}
		
		isActivityPaused = false;
		if(mFlyWayMarqueeView != null && !roomTopBarManager.isBarShown())
			mFlyWayMarqueeView.onResume();
		
		if(mGiftWinMarqueeView != null)
			mGiftWinMarqueeView.onResume();
		
		if (mFacebookHolder != null) {
			mFacebookHolder.resume();
			AppEventsLogger.activateApp(this);
		}

		if(bPreviewMode){
			startCountDown();
			if(roomModeChooseMachine!=null){
				roomModeChooseMachine.updatePoster();
			}
		}
		MeshowUtil.setAppContext(ChatRoom.this);
		if(roomVideoChatLayout != null && roomVideoChatLayout.getHdTopBarManager() != null) {
			// This class's onNewIntent never calls setIntent, so getIntent() still returns the
			// launching intent; after a switch to another room the ids differ, and the pending HD
			// action is cleared instead of run.
			if(RoomUtil.getRoomIdFromIntent(getIntent()) == mRoomId){
				roomVideoChatLayout.getHdTopBarManager().handlePendingAction();
			}else{
				roomVideoChatLayout.getHdTopBarManager().clearPendingAction();
			}
		}
		StatHelper.reportRoomEvent(this, StatHelper.STAT_CODE_9, StatHelper.STAT_CODE_1100, mRoomId);
	}
	// Preview mode opens nothing. If the room already exists, the fetch starts now; otherwise
	// ChatRoomWaitCreateTask runs on the thread pool, and onRoomCreated and onRoomCloseed notify
	// every thread waiting on roomCreateLock.
	private void createRoomSocket(){
		if (!bPreviewMode){
			if(isRoomCreated()){
				onCreateToConnectSocket();
			}else{
				createSocketTask = new ChatRoomWaitCreateTask(this);
				createSocketTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}	
	}
	
	private void initHandler(){
		mHandler = new RoomMessageHandler(this);
	}
	
	// Chooses the bottom bar from bPreviewMode, so callers such as backToChooseMachine and
	// actorPrepareLive set that flag first.
	final void reflashBottomView(){
		if(mRoomBottomView != null)
		{
			if(bPreviewMode){
				mRoomBottomView.showPreviewBar();
			}else{
				mRoomBottomView.showNormalBar();
			}
		}
	}
	// The layout is inflated only when none is held; it is then attached to the root, the normal
	// layout is hidden, and landscape and full screen are forced. removeHDLiveLayout must run
	// between two calls, because the same view cannot be added to a parent twice.
	public RelativeLayout addHDLiveLayout(){
		if(hdLiveLayout == null){
			hdLiveLayout = (RelativeLayout) this.getLayoutInflater().inflate(R.layout.hd_live_layout, rootViewLayout, false);
		}
		rootViewLayout.addView(hdLiveLayout);
		roomNormalLayout.setVisibility(View.GONE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		screenFull(true);
		return hdLiveLayout;
	}
	// Restores the normal layout, detaches and forgets the HD layout so the next add inflates a
	// new one, and forces portrait without full screen.
	public void removeHDLiveLayout(){
		roomNormalLayout.setVisibility(View.VISIBLE);
		if(hdLiveLayout != null){
			rootViewLayout.removeView(hdLiveLayout);
			hdLiveLayout= null;
		}
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		screenFull(false);
	}
	
	// A room id of 0 or less, or no network, only produces an alert; the caller continues
	// regardless.
	private void examineBasicState() {
		if (mRoomId <= 0) {
			LogUtil.logError(TAG, "mRoomId=>" + mRoomId);
			if(roomDialog != null)
				roomDialog.dismiss();
			this.roomDialog = MeshowUtil.showAlertDialogByRes(this, R.string.room_id_error);
		}
		else if (MeshowUtil.getNetworkType(this) == 0) {
			if(roomDialog != null)
				roomDialog.dismiss();
			this.roomDialog = MeshowUtil.showAlertDialogByRes(this, R.string.network_unavailable);
			showProgress(false);
		}
	}
	
	// Either roomMode value makes the room HD. isHD is never cleared here, so onNewIntent resets
	// it first. The chosen live quality (5 for HD, 1 otherwise) is stored for the current network
	// type, and hasSystemTitleBar and isHDMode later read that same value back to decide full
	// screen and HD behaviour.
	private void examineRoomSharpMode(Intent intent) {
		int roomMode = intent.getIntExtra("roomMode", -1);
		if (roomMode == ROOM_MODE_PUBLIC || roomMode == ROOM_MODE_OTO) {
			isHD = true;
		}
		roomNormalLayout = (RelativeLayout) findViewById(R.id.room_normal_layout);
		// hdVideoView is inflated and added to the root once and kept for the life of the screen;
		// initHDFollowView below reads its children, so it must run after this.
		if (hdVideoView == null) {
			hdVideoView = this.getLayoutInflater().inflate(R.layout.hd_video_layout, rootViewLayout, false);
			rootViewLayout.addView(hdVideoView);
		}
		initHDFollowView();
		if (isHD) {
			roomNormalLayout.setVisibility(View.GONE);
			hdVideoView.setVisibility(View.VISIBLE);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			if (MeshowUtil.is2GNetwork(ChatRoom.this)) {
				UserManager.getInstance().setMobileLiveQuality(5);
			} else {
				UserManager.getInstance().setWifiLiveQuality(5);
			}
			if (giftPlayer != null) {
				giftPlayer.setParentLayout((RelativeLayout) hdVideoView);
			}
		}else{
			hdVideoView.setVisibility(View.GONE);
			roomNormalLayout.setVisibility(View.VISIBLE);
			if (MeshowUtil.is2GNetwork(ChatRoom.this)) {
				UserManager.getInstance().setMobileLiveQuality(1);
			} else {
				UserManager.getInstance().setWifiLiveQuality(1);
			}
			if (giftPlayer != null) {
				giftPlayer.setParentLayout(roomNormalLayout);
			}
		}
		hasSystemTitleBar();
	}
	// Makes the live-link button visible for the owner; viewers keep whatever OnLiveNewChanged
	// set.
	private void changeView(){
		if(isActor()){
			mOnLivebnt.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Initialize the whole activity<br />
	 */
	private void init() {
		// Builds the dialogs, dim overlay and animations, then calls initParams, which creates
		// mPubProcesser and mMemberLayout, before initViews and before mPubProcesser's view is
		// placed into the chat area.
		LogUtil.logVerbose(TAG, ">>>>>>>>>>>>init<<<<<<<<<<<<<");
		mProgress = new CustomProgressDialog(this);
		mProgress.setMessage(getString(R.string.loading));
		mProgress.setCanceledOnTouchOutside(false);
		// Cancelling the loading dialog goes to ChatRoomCancelListener; a tap outside the dialog
		// cannot dismiss it.
		mProgress.setOnCancelListener(new ChatRoomCancelListener(this));
		// Full-screen dim view shared by the popups; each popup opener adds it to rootViewLayout
		// when it shows.
		backgroundDimView = new ImageView(this);
		backgroundDimView.setBackgroundColor(getResources().getColor(R.color.background_dim));
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		backgroundDimView.setLayoutParams(layoutParams );
		backShow = AnimationUtils.loadAnimation(this, R.anim.background_show);
		backHide = AnimationUtils.loadAnimation(this, R.anim.background_hide);
		isVisitor = UserManager.getInstance().isVisitor();
		LogUtil.logVerbose(TAG, "isVisitor = " + isVisitor);
		// AppPaths.lastErrorTime holds the current room id. onRoomRecordText, onOpRoomAdmin,
		// onUserIn and onVideoUpdate compare against it, onNewIntent updates it, and onDestroy
		// sets it to 0.
		AppPaths.lastErrorTime = mRoomId;
		RoomRankList.setRankList(null);
		
		initParams();
		initViews();
		
		// The chat area is emptied first, so the chat list view becomes its only child.
		if (mChatContentLayout != null) {
			mChatContentLayout.removeAllViews();
			mChatContentLayout.addView(mPubProcesser.getView());
		}
		View contentView = mPubProcesser.getView();
		// Touches on the chat list go to ChatRoomHideEditListener, but only when the view is a
		// TouchRelativelayout.
		if (contentView instanceof TouchRelativelayout) {
			((TouchRelativelayout) contentView)
					.setTouchListener(new ChatRoomHideEditListener(ChatRoom.this));
		}

		addPhoneListener();
		
		GiftScroller.clearSelectedGift();
		mFacebookHolder = new FacebookShareHelper(this);
	}
	
	// Tells the video layout and the mode panel, then wakes every thread waiting on
	// roomCreateLock.
	@Override
	public void onRoomCreated() {
		if(roomVideoChatLayout != null){
			roomVideoChatLayout.onRoomCreated();
		}
		if(roomModeChooseMachine != null){
			roomModeChooseMachine.onPanelShown();
		}
		synchronized(roomCreateLock){
			roomCreateLock.notifyAll();
		}
	}
	
	// Wakes every thread waiting on roomCreateLock when the room closes.
	@Override
	public void onRoomCloseed() {
		synchronized(roomCreateLock){
			roomCreateLock.notifyAll();
		}
	}
	
	// Initializes video and attaches onVideoStartedListener once this login callback arrives.
	@Override
	public void onTencentLogined() {
		if(roomVideoChatLayout != null){
			roomVideoChatLayout.initVideo();
		}
		roomVideoChatLayout.getVideoStreamer().setOnVideoStartedListener(onVideoStartedListener);
	}
	
	private OnVideoStartedListener onVideoStartedListener = new ChatRoomVideoStartListener(this);
	private UrlListener urlListener = new ChatRoomUrlListener(this);
	
	// Monitor for waiting on room creation; notifyAll on it must be called inside a synchronized
	// block, as onRoomCreated and onRoomCloseed do.
	Object roomCreateLock = new Object();
	
	private void onCreateToConnectSocket(){
		onCreateToConnectSocket(true);
	}
	// Idempotent: it shows only when hidden, dismisses only when showing, and does nothing once
	// onDestroy has nulled mProgress.
	final void showProgress(boolean show){
		if(mProgress != null){
			if(show){
				if(!mProgress.isShowing())
					mProgress.show();
			}else{
				if(mProgress.isShowing())
					mProgress.dismiss();
			}
		}
	}
	/**
	 * when room was created, start to obtain room socked
	 */
	final void onCreateToConnectSocket(boolean show) {
		// Visitors and users with a session token go straight to the fetch, and
		// HttpFetchThread.isRunning() prevents a second concurrent fetch. Everyone else logs in
		// first: by password with the saved credentials when a last login type is stored (not -1),
		// otherwise as a guest. The 10001013 branch of onMsg starts the fetch after a successful
		// login.
		showProgress(show);
		if (isVisitor || UserManager.getInstance().getSessionToken() != null) {
			if (!HttpFetchThread.isRunning()) {
				mProgress.setMessage(getString(R.string.connecting_room));
				startToConnectSocket();
			}
		} else {
			if (UserManager.getInstance().getSessionToken()== null) {
				mProgress.setMessage(getString(R.string.logging_in));
				if (UserManager.getInstance().getLastLoginType() != -1) {
					ServerTask serverTask = LoginHelper.getInstance().loginWithPassword(UserManager.getInstance().getLastLoginAccount(),
							UserManager.getInstance().getLastLoginPassword(), UserManager.getInstance().getLastLoginType());
					taskManager.addCallback(serverTask);
				} else {
					UserManager.getInstance().prepareGuestLogin();
					ServerTask serverTask = LoginHelper.getInstance().loginGuest();
					taskManager.addCallback(serverTask);
				}
			}
		}
	}
	
	private void onResumeToConnectSocket(boolean show) {
		// The dialog is shown only when the screen is neither connected nor already showing it.
		// The reconnect test groups as (sender exists and needs reconnect) or (was a visitor and
		// is now logged in), because && binds tighter than ||.
		if(mMessageMgr != null && mMessageMgr.isConnected() || mProgress.isShowing() ){
			
		}else{
			showProgress(show);
		}
		if (mMessageMgr != null && mMessageMgr.needReconnect() || isVisitor && !UserManager.getInstance().isVisitor()) {
			LogUtil.logVerbose(TAG, "==============onResume needReConnect");
			if (MeshowUtil.getNetworkType(this) > 0) {
				if (!HttpFetchThread.isRunning()) {
				mProgress.setMessage(getString(R.string.connecting_room));
					showProgress(show);
					mPubProcesser.onShow();
					// The visitor state and chat-bar flags are refreshed before reconnecting, so
					// the bottom bar matches the new login.
					isVisitor = UserManager.getInstance().isVisitor();
					mbIsChatBarAniming = false;
					mRoomBottomView.setVisitor(isVisitor);
					mRoomBottomView.setRoomId(mRoomId);
					mChatBar.setVisibility(View.VISIBLE);
					startToConnectSocket();
				}
			} else {
				// Without a network it reports network_error through SHOW_ERROR instead of
				// connecting.
				Message msg = mHandler.obtainMessage(SHOW_ERROR);
				msg.arg1 = R.string.network_error;
				mHandler.sendMessage(msg);
			}
		}
	}
	
	// Handles a relaunch of the same screen, possibly for another room. With a valid id, all
	// per-room state is torn down and the socket is fetched again, even when the id is unchanged.
	// mRoomId is updated before the fetch starts, so HttpFetchThread uses the new id.
	@Override
	protected void onNewIntent(Intent intent) {
		LogUtil.logVerbose(TAG, ">>>>>>>>>>>>>>>>onNewIntent<<<<<<<<<<<<<<<<");
		if (MeshowUtil.getNetworkType(this) == 0) {
			if(roomDialog != null)
				roomDialog.dismiss();
			this.roomDialog = MeshowUtil.showAlertDialogByRes(this, R.string.network_unavailable);
		} else {
	        bPreviewMode = intent.getBooleanExtra(KEY_PREVIEW_MODE, false);
			long roomId = RoomUtil.getRoomIdFromIntent(intent);
			LogUtil.logVerbose(TAG, "isVisitor = " + isVisitor);
			LogUtil.logVerbose(TAG, "roomId:" + roomId + "   mRoomId= "
					+ mRoomId);
			if (roomId <= 0) {
				LogUtil.logError(TAG, "roomId=>" + roomId);
				if(roomDialog != null)
					roomDialog.dismiss();
				this.roomDialog = MeshowUtil.showAlertDialogByRes(this, R.string.room_id_error);
			} else {
				if (mWeiboUtil != null) {
					mWeiboUtil.handleResponse(intent);
				}
				reflashBottomView();
				// Only a different room re-runs the HD check, after isHD has been cleared.
				if (roomId != mRoomId) {
					AppPaths.lastErrorTime = roomId;
					isHD = false;
					examineRoomSharpMode(intent);
				}
				GiftScroller.clearSelectedGift();
				mRoomId = roomId;
				
				{
					// The old dispatcher gets startDispatch and is then replaced, and the sender
					// is destroyed and nulled, so onMsg's type-123 branch builds a new ChatSender
					// for this room.
					taskManager.startDispatch();
			        mbIsChatBarForbidden = false;
			        taskManager = new ResponseDispatcher();
					if (mMessageMgr != null) {
						mMessageMgr.destroy();
					}
					mMessageMgr = null;
					onCreateToConnectSocket(true);
					
				}
				// removeMessages(0) drops only messages whose what is 0; none of the codes
				// declared in this class is 0, so their queued messages remain.
				mHandler.removeMessages(0);
				
				if(roomVideoChatLayout != null){
					LogUtil.logInfo(TAG, "TICKET_INFO hdTopBarManager ChatLayout-onNewIntant- roomVideoChatLayout.onDestroy");
					roomVideoChatLayout.release();
				}
				if (mRoomHolder != null) {
					mRoomHolder.reset();
				}
				mRoomHolder = null;
				if(roomDialog != null)
					roomDialog.dismiss();
				if(giftPlayer!= null)
					giftPlayer.reset();
				
				if(roomOnLivePopupWindow != null)
				{
					roomOnLivePopupWindow.close();
					roomOnLivePopupWindow = null;
				}
				
				mRoomNoticeString = null;
				mRoomMemTotalCount = 0;
				mRoomGuestCount = 0;
				
				// Clearing forceTag reopens the first-reason latch in onForceExit for the new
				// room.
				forceTag = 0;
				forceMsg = null;
				forceTitle = null;
				forcePositiveStr = null;
				forcePositiveUrl = null;
				forceCancelStr = null;
				forceCancelUrl = null;
				if(mFlyWayMarqueeView != null)
				{
					mFlyWayMarqueeView.stopRendering();
					mFlyWayMarqueeView.setVisibility(View.GONE);
				}
				if(mGiftWinMarqueeView != null)
				{
					mGiftWinMarqueeView.stopRendering();
					mGiftWinMarqueeView.setVisibility(View.GONE);
				}
				mRoomBottomView.hideInput();
				mRoomBottomView.resetState();
				
				mPubProcesser.onShow();
				RoomRankList.setRankList(null);
				
				// The chat and gift targets are cleared; onRoomInfo for the new room adds the
				// owner again.
				mChatToList.clear();
				mSendToList.clear();
				mCurSendTo.userId = -1;
				mCurChatTo.userName = getString(R.string.chat_to_all);
				
				mRoomBottomView.closeEmoPanel();
				isVisitor = UserManager.getInstance().isVisitor();
				
				mMemberLayout.clear();
				mMemberLayout.setRoomId(mRoomId);
				if(mRoomPoper.isShowing())
					mRoomPoper.dismiss();
				
				mRoomBottomView.setVisitor(isVisitor);
				mRoomBottomView.setRoomId(mRoomId);
				
				// The live listener is added again after the video layout was released above.
				roomVideoChatLayout.addLiveListener(this);
				
				changeView();
			}
		}
	}
	/**
	 * Start to obtained by HttpFetchThread
	 */
	final void startToConnectSocket() {
		// Dismisses any room dialog and starts a new HttpFetchThread for mRoomId with the current
		// mode; the result is not handled in this method.
		LogUtil.logVerbose(TAG, ">>>>>>>>startToConnectSocket<<<<<<<<<"+mRoomId);
		if(roomDialog != null)
			roomDialog.dismiss();
		new HttpFetchThread(mRoomId,this,getRoomMode()).startFetch();
	}
	
	// True from the start of a chat-bar show or hide animation; while it is set, neither
	// showChatBar nor hideChatBar starts another one. onResumeToConnectSocket forces it false
	// before reconnecting.
	boolean mbIsChatBarAniming;
	private boolean mbIsChatBarForbidden;
	public boolean isChatBarAniming() {
        return mbIsChatBarAniming;
    }
	public boolean isChatBarForbidden() {
	    return mbIsChatBarForbidden;
	}
	
	public PopLayoutController getRoomPoper() {
		return mRoomPoper;
	}
	
	protected ChatBarController getRoomBottomView() {
		return mRoomBottomView;
	}
	/**
	 * Open the share panel from the bottom
	 */
	public void sharePopup(int type) {
		// Needs a network and the owner info, and does nothing when a SharePopLayout is already
		// showing. The type is passed through to SharePopLayout; onRoomShareClick uses 4.
		if (MeshowUtil.getNetworkType(this) == 0) {
			MeshowUtil.showToast(getApplicationContext(), R.string.network_unavailable);
		} else if (mRoomHolder != null) {
			if(mRoomPoper == null 
					|| !mRoomPoper.isShowing() 
					|| !(mRoomPoper.getLayout() instanceof SharePopLayout)) {
				SharePopLayout layout = new SharePopLayout(ChatRoom.this, mRoomHolder, type,mWeiboUtil);
				layout.setClickListener(new VideoChatToggleClickListener(this)); // the share taps tag the view (screenshot flag)
				mRoomPoper.showLayout(layout);
				mRoomPoper.showAtGravity(Gravity.BOTTOM);
				mRoomPoper.setDismissListener(new BackgroundDimDismissListener(this));
				mRoomPoper.showAtDefault();
				rootViewLayout.addView(backgroundDimView);
			}
		}
	}
	/**
	 * Gift send call back
	 */
	GiftSendListener giftSendListener = new ChatRoomGiftSendCallback(this);
	private View.OnClickListener fillMoneyListener = new ChatRoomFillMoneyClickListener(this);
	
	
	// Call-state listener registered in init; onDestroy unregisters it with LISTEN_NONE and drops
	// it.
	private PhoneStateListener mPhoneListener;
	private void addPhoneListener() {
		TelephonyManager phoneManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		mPhoneListener = new PhoneCallStateListener(this);
		phoneManager.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
	}
	
	public FriendAddStatus getFlagState(){
		return addState;
	}
	
	// An active live link is quit, and the owner is sent back to the mode panel when the video
	// layout reports actor preview, all before video pauses; isFinishing() tells the layout
	// whether the screen is closing. The refresh timer stops here, and onResume restarts it in
	// preview mode.
	@Override
	protected void onPause() {
		LogUtil.logDebug(TAG, "-->onPause ");
		super.onPause();
		if(roomOnLivePopupWindow != null && roomOnLivePopupWindow.isOnLive()){
			roomOnLivePopupWindow.sendQuitRequest();
		}
		if (roomVideoChatLayout != null) {
			if (roomVideoChatLayout.isActorPreview()) {
				backToChooseMachine();
			}
			roomVideoChatLayout.pause(isFinishing());
		}
		RoomAudioPlayer.getInstance().clearPlayer();
		MobclickAgent.onPageEnd("ChatRoom");
		MobclickAgent.onPause(this);
		
		isActivityPaused = true;
		
		if(mFlyWayMarqueeView != null)
			mFlyWayMarqueeView.onPause();
		if((mGiftWinMarqueeView != null) && mGiftWinMarqueeView.isVisible())
			mGiftWinMarqueeView.onPause();
		if (mRoomBottomView != null) {
			mRoomBottomView.onPause();
		}
		if (giftPlayer != null) {
			giftPlayer.giftPlayEnded();
		}
		if (mFacebookHolder!= null) {
			mFacebookHolder.pause();
		}

		stopCountDown();
	}
	
	// Picks the emoticon manager and restores the chat target from KEY_CHAT_TO; without a
	// RoomMember extra the target is everyone (id -1). It then builds the member layout and the
	// chat list with their listeners.
	private void initParams() {
		emoManager = UserManager.getInstance().isDynamicEmoEnabled() ? EmoManager.getInstance(this) : EmoManager.getStaticInstance(this);
		Intent intent = getIntent();
		Serializable member = intent.getSerializableExtra(KEY_CHAT_TO);
		if (member != null && member instanceof RoomMember) {
			RoomMember roomMember = (RoomMember) member;
			mCurChatTo = new RoomMember(roomMember);
		} else {
			mCurChatTo.userId = -1;
			mCurChatTo.userName = getString(R.string.chat_to_all);
		}

		// Inflated without a parent so AssistantPopLayout can host it later.
		mMemberLayout = (RoomMemLayout) LayoutInflater.from(this).inflate(
				R.layout.room_member_layout, null);
		mMemberLayout.setCallback(new ChatIconClickListener(this));
		mMemberLayout.setMemberClickListener(new FamilyInfoClickListener(this));
		mMemberLayout.clear();
		
		MemberMenuActionListener listener = new ChatRoomMenuListener(this);
		
		new ChatRoomEmptyClickListener(this);
		
		mPubProcesser = new ChatListManager(this);
		mPubProcesser.setListener(getChatNameClickListener(listener));
		mPubProcesser.setHtmlHandler(urlListener);
	}
	
	// Hook that returns the listener for taps on names in the chat list; the member menu listener
	// is passed through to it.
	protected NameClickListener getChatNameClickListener(MemberMenuActionListener listener) {
		return new ChatRoomNameClickListener(this, listener);
	}
	// Builds the cancel-admin command for userid and sends it, so the sender must already exist.
	public void cancelAssistant(long userid){
		String cmd = ChatMessageFactory.createCancelAdminCmd(userid);
		mMessageMgr.send(cmd);
	}
	
	public UrlListener getUrlListener() {
		return urlListener;
	}
	
	public boolean isOnLineBtnVisible(){
		return mOnLivebnt.getVisibility() == View.VISIBLE;
	}
	// The popup receives the sender that exists now; when onMsg later creates a sender, it passes
	// it to an existing popup through setSender. In fast-speaking rooms the popup is disabled.
	final void createRoomOnlivePopupWindow(){

		roomOnLivePopupWindow = new RoomOnLivePopupWindow(this, mMessageMgr, roomVideoChatLayout, mRoomId);
		roomVideoChatLayout.setOnLivePopupWindow(roomOnLivePopupWindow);
		roomOnLivePopupWindow.setLiveStateListener(this);
		roomOnLivePopupWindow.setDisabled(bFastSpeaking);
	}
	// Ignored without a valid room id or for state 0. Owners always see the live button. For
	// viewers, state 1 drops the popup, which the null check below rebuilds at once with the
	// current sender, and state 2 shows the button with its background. For example, a viewer
	// receiving state 1 ends with a fresh popup and a hidden count.
	@Override
	public void OnLiveNewChanged(int state, int total) {
		if(mRoomId > 0){
			if(state == 0 )
				return;
			
			if(isActor()){
				mOnLiveLy.setVisibility(View.VISIBLE);
				mOnLivebnt.setVisibility(View.VISIBLE);
			}else{
				mOnLiveNum.setVisibility(View.GONE);
				if(state == 1){
					roomOnLivePopupWindow = null;
				}else if(state == 2){
					mOnLiveLy.setVisibility(View.VISIBLE);
					mOnLivebnt.setVisibility(View.VISIBLE);
					mOnLivebnt.setBackgroundResource(R.drawable.on_live_btn_bg);
				}
			}
			if(roomOnLivePopupWindow == null)
				createRoomOnlivePopupWindow();
			
			mOnLivebnt.setOnClickListener(onLiveListener);
		}
	}
	public void stopOnLive(){
		if(roomOnLivePopupWindow != null)
			roomOnLivePopupWindow.resetController();
	}
	public void removeAllOnLive(){
		if(roomOnLivePopupWindow != null)
			roomOnLivePopupWindow.removeAllUsers();
		if(mOnLiveNum != null){
			mOnLiveNum.setVisibility(View.GONE);
			mOnLiveNum.setText("");
		}
	}
	@Override
	public void notifyonlive(boolean onLive) {
		
	}
	// Shows the count only for a positive total: 3 shows "3", while 0 hides and empties the label.
	@Override
	public void notifyOnliveTotalChange(int num) {
		mOnLiveLy.setVisibility(View.VISIBLE);
		mOnLivebnt.setVisibility(View.VISIBLE);
		if(num > 0){
			mOnLiveNum.setVisibility(View.VISIBLE);
			mOnLiveNum.setText(""+num);
		} else {
			mOnLiveNum.setVisibility(View.GONE);
			mOnLiveNum.setText("");
		}
	}
	@Override
	public void notifyOnLiveStateChange(boolean isOnLive){
	}
	// msg is the ready-built kick command handed to ChatRoomKickListener; the dialog is returned
	// so the caller can keep it in roomDialog.
	final Dialog showKickConfirmDialog(String userName, String msg) {
		MessageDialogBuilder builder = new MessageDialogBuilder(ChatRoom.this);
		builder.setMessage(getString(R.string.kick_confirm, userName));
		builder.setMessageColor(getResources().getColor(R.color.kick_message_color));
		
		builder.setPositiveButton(R.string.kick, new ChatRoomKickListener(this, msg));
		builder.setNegativeButton(R.string.cancel, null);
		Dialog dialog = builder.create();
		dialog.show();
		return dialog;
	}
	// In preview the video root is hidden instead of starting video. The HD top bar manager is
	// created only once and receives hdVideoView. The gift player is parented to hdVideoView when
	// isHD and to gift_effect_layout otherwise, and owners get no gift button.
	private void initViews() {
		System.currentTimeMillis();
		LogUtil.logVerbose(TAG, "==>initViews");
		View viewParent = findViewById(R.id.room_root);
		mRoomPoper = new PopLayoutController(viewParent);
		roomVideoChatLayout = (RoomVideoChatLayout) findViewById(R.id.room_video_chat_layout);

		if (bPreviewMode) {
			roomVideoChatLayout.findViewById(R.id.video_root).setVisibility(View.GONE);
		}else{
			roomVideoChatLayout.initVideo();
			roomVideoChatLayout.getVideoStreamer().setOnVideoStartedListener(onVideoStartedListener);
		}
		roomVideoChatLayout.findViewById(R.id.video_root).setOnClickListener(onSurfClickListener);
		
		roomVideoChatLayout.setPreview(bPreviewMode);
		
		final boolean bNetworkTip = getIntent().getBooleanExtra("networkTip", false);
		roomVideoChatLayout.setPendingNetworkCheck(bNetworkTip);
		if(roomVideoChatLayout.getHdTopBarManager() == null) {
			RoomHdTopBarManager hdTopBarManager = new RoomHdTopBarManager(hdVideoView, this, roomVideoChatLayout);
			hdTopBarManager.onGiftSent(giftSendListener);
			roomVideoChatLayout.setHdTopBarManager(hdTopBarManager);
		}
		videoRootView = roomVideoChatLayout.findViewById(R.id.video_root);
		roomVideoChatLayout.setStartLive(getIntent().getBooleanExtra(KEY_IS_LIVE, false));
		if (isHD) {
			giftPlayer = new GiftEffectPlayer(this, (RelativeLayout)hdVideoView);
		} else {
			RelativeLayout rootView = (RelativeLayout) findViewById(R.id.gift_effect_layout);
			giftPlayer = new GiftEffectPlayer(this, rootView);
		}
		roomTopBarManager = new AutoHideController(findViewById(R.id.room_root));
		View audioAnimView = findViewById(R.id.audio_anim_layout);
		roomAudioAnimManager = new CountdownOverlay(this, audioAnimView);
		roomTopBarManager.setPopListener(this);
		LogUtil.logInfo(TAG, "mRoomMemCount=" + mRoomMemTotalCount);
		mChatContentLayout = (RelativeLayout) findViewById(R.id.chat_content_layout);
		
		publishDialog = new PublishDialog(this);
		mRoomBottomView = new ChatBarController(this,findViewById(R.id.room_bottom_bar), publishDialog);
		mRoomBottomView.setRoomId(mRoomId);
		mChatBar = mRoomBottomView.getChatBar();
		
		mViewerGiftChatLayout = findViewById(R.id.viewer_gift_chat_layout);
		mChatEditLayout = findViewById(R.id.chat_edit_layout);
		mAudience = (TextView) findViewById(R.id.audience_count);
		
		mGiftBtn = (ImageView) findViewById(R.id.gift_btn);
		if(isActor()){
			mGiftBtn.setVisibility(View.GONE);
		}else{
			mGiftBtn.setVisibility(View.VISIBLE);
		}
		mOnLivebnt = (ImageView)findViewById(R.id.on_live_btn);
		mOnLiveAnim = (ImageView)findViewById(R.id.on_live_anim);
		mOnLiveLy = findViewById(R.id.on_live_layout);
		mOnLiveNum = (TextView)findViewById(R.id.on_live_num);
		
		roomVideoChatLayout.addLiveListener(this);
		Animation mAniMatin1 = AnimationUtils.loadAnimation(this,R.anim.on_live_rotate);
		// Linear interpolation keeps the rotation speed constant.
		mAniMatin1.setInterpolator(new LinearInterpolator());
		mOnLiveAnim.startAnimation(mAniMatin1);
		
		View stubRoomInfo = findViewById(R.id.anchor_info_stub);
		// Card for the anchor; its follow taps go to ChatRoomFollowClickListener.
		mAnchorInfoManager = new RoomUserCard(this, stubRoomInfo,mRoomId);
		mAnchorInfoManager.setClickListener(new ChatRoomFollowClickListener(this));
        initWaterPrinter();
	}
	
	// The watermark view starts invisible; both fades play once and report to
	// waterAnimationListener.
	private void initWaterPrinter() {
		mWaterPrinterView = (ImageView)findViewById(R.id.water_printer);
		mFlyWayMarqueeView = (MarqueeView) findViewById(R.id.fly_way_marquee);
		mGiftWinMarqueeView = (MarqueeView) findViewById(R.id.gift_win_marquee);
		mWaterPrinterView.setVisibility(View.INVISIBLE);
		mWaterParinterAnimation_1 = 
			(AlphaAnimation)AnimationUtils.loadAnimation(this, R.anim.water_printer_in);
		mWaterParinterAnimation_2 = 
			(AlphaAnimation)AnimationUtils.loadAnimation(this, R.anim.water_printer_out);
		mWaterParinterAnimation_1.setRepeatCount(0);
		mWaterParinterAnimation_2.setRepeatCount(0);
		mWaterParinterAnimation_1.setAnimationListener(waterAnimationListener);
		mWaterParinterAnimation_2.setAnimationListener(waterAnimationListener);
	}
	// Step counter for the watermark cycle; it starts at 1 and grows by one on every start.
	private int waterPrinterStep = 1;
	static final int WATER_PRINTER_ACTION = 2305;
	static final int WATER_PRINTER_DURATION = 120000;
	// Delay of 120000 ms (two minutes) before a visitor is prompted to log in after the room info
	// arrives.
	private static final int WAIT_TO_LOGIN_TIME = 120000;
	// The fade-in takes half of the step's period; for example, step 2 gives 3000 ms and a 1500 ms
	// fade-in.
	final void startWaterPrinterAnimation() {
		mWaterParinterAnimation_1.setDuration(getWaterPrinterDuration(waterPrinterStep++) / 2);
        mWaterPrinterView.startAnimation(mWaterParinterAnimation_1);
	}
	// Removes any queued WATER_PRINTER_ACTION before cancelling the fades, so no new cycle starts
	// from the queue.
	public void stopWaterPrinterAnimation(){
		mHandler.removeMessages(WATER_PRINTER_ACTION);
		mWaterParinterAnimation_1.cancel();
		mWaterParinterAnimation_2.cancel();
        mWaterPrinterView.setVisibility(View.INVISIBLE);
	}
	
    Animation.AnimationListener waterAnimationListener = new ChatRoomWaterAnimationListener(this);
	/**
	 * Cycles through 1s, 3s, 5s and 7s as the step grows.
	 * @param time
	 * @return
	 */
	private long getWaterPrinterDuration(int time) {
		// Maps the step to (step − 1) mod 4: step 1 → 0 → 1000, step 4 → 3 → 7000, step 5 → 0 →
		// 1000. A step below 1 gives a negative remainder, e.g. 0 → −1 → −1000, so callers pass 1
		// or more.
		time -= 1;
		time = time % 4;
		return ( time * 2 + 1 ) * 1000;
	}
	private View.OnClickListener onLiveListener = new ChatRoomOnLiveClickListener(this);
	
	private View.OnClickListener onSurfClickListener = new ChatRoomSurfaceClickListener(this);
	RelativeLayout rootViewLayout;
	ChatListManager mPubProcesser;

	// Skipped while finishing or while a LoginPanel is already showing; otherwise the login panel
	// opens with the dim overlay.
	public void showRegLayout() {
		if(isFinishing() ||
				mRoomPoper != null 
					&& mRoomPoper.isShowing()
					&& mRoomPoper.getLayout() instanceof LoginPanel){
			return;
		}else{
			LoginPanel loginPanel = new LoginPanel(this);
			loginPanel.setPrimaryListener(new ChatRoomLoginClickListener(this));
			loginPanel.setSecondaryListener(new ChatRoomCloseClickListener(this));
			mRoomPoper.showLayout(loginPanel);
			mRoomPoper.setDismissListener(new BackgroundDimDismissListener(this));
			mRoomPoper.showAtDefault();
			rootViewLayout.addView(backgroundDimView);
		}
	}
	// Cancels the pending SHOW_REG_LAYOUT so the panel cannot pop up after leaving. The login
	// activity class is looked up by name, and nothing starts if that fails; it receives
	// KEY_ACTION as "backClass" and the room id.
	final void gotoLoginActivity() {
		if (mHandler != null) {
			mHandler.removeMessages(SHOW_REG_LAYOUT);
		}
		if (mRoomPoper != null) {
			mRoomPoper.dismiss();
		}
		Intent intent = new Intent();
		try {
			intent.setClass(this, Class.forName("com.galmeto.meshow.account.UserLogin"));
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		intent.putExtra("backClass", KEY_ACTION);
		intent.putExtra("roomId", mRoomId);
		startActivity(intent);
		isVertical = true;
	}
	
	// The first match wins: an open edit bar closes, then an open live popup, then preview leaves
	// at once. During a live call the user list refreshes or a confirmation shows; after that
	// comes any stop-live confirmation, and finally the double-press exit.
	@Override
	public void onBackPressed() {
		if (mRoomBottomView!= null
				&& mChatEditLayout.getVisibility() == View.VISIBLE) {
			hideEditText();
		} else if(roomOnLivePopupWindow != null && roomOnLivePopupWindow.isShowing()){
			roomOnLivePopupWindow.dismiss();
		} else if(bPreviewMode){
			super.onBackPressed();
		} else if (roomOnLivePopupWindow != null && roomOnLivePopupWindow.getCallState() >= 0) {

				if(roomOnLivePopupWindow.isListVisible()) {
					roomOnLivePopupWindow.refreshLayout();
				} else {
					roomOnLivePopupWindow.showConfirmDialog(new BackPressedListener(this));
				}
		} else if(showStopLiveDlg(new BackPressedListener(this))){
		} else {
			showConfirmMessage();
		}
	}
	
	// Exit needs two presses within 2000 ms. A press at 10000 ms shows the toast and one at 11500
	// ms exits, while one at 12500 ms shows the toast again and restarts the window.
	private void showConfirmMessage() {
	    long curTime = System.currentTimeMillis();
        if (curTime - touchTime >= 2000) {
            MeshowUtil.showToast(ChatRoom.this, getString(R.string.press_again_to_exit));
            touchTime = curTime;
        } else {
			StatHelper.reportError(65281, -1 , "key back pressed!");
			super.onBackPressed();
        }
    }
	
	// The share helpers see every result, including cancelled ones; everything after that needs
	// RESULT_OK. Any open popup is dismissed before the request-specific handling.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.logVerbose(TAG,"onActivityResult>> requestCode=" + requestCode + " resultCode=" + resultCode);
		if(mFacebookHolder != null)
			mFacebookHolder.handleActivityResult(requestCode, resultCode, data);
		
		if (mWeiboUtil != null) {
			mWeiboUtil.authorizeCallback(requestCode, resultCode, data);
		}
		if(resultCode != RESULT_OK){
			return;
		}
		if (publishDialog != null) {
			publishDialog.handleActivityResult(requestCode, resultCode, data);
		}
		
		if (mRoomPoper != null && mRoomPoper.isShowing()) {
			mRoomPoper.dismiss();
		}
		
		switch (requestCode) {
		case REQUEST_CODE_UPGREADE_QQ:
		case REQUEST_CODE_SHOP:
		case REQUEST_CODE_ACTIVIES:
			if(MeshowUtil.getNetworkType(this)>0){
				if (!HttpFetchThread.isRunning()) {
					LogUtil.logVerbose(TAG, "onActivityResult ReConnect");
					// The sender is closed but kept, so the type-123 branch reuses it and connects
					// again.
					mMessageMgr.close();
					mPubProcesser.onShow();
					mProgress.setMessage(getString(R.string.connecting_room));
					showProgress(true);
					startToConnectSocket();
				}
			}else{
				Message msg = mHandler.obtainMessage(SHOW_ERROR);
				msg.arg1 = R.string.network_error;
				mHandler.sendMessage(msg);
			}
			break;
		case REQUEST_CODE_HISTORY:
			int action = data.getIntExtra("action", -1);
			long id = data.getLongExtra("userid", -1);
			String nickName = data.getStringExtra("name");
			boolean isMys = data.getBooleanExtra("ismys", false);
			LogUtil.logVerbose(TAG, "REQUEST_CODE_HISTORY:"
					+ action + " " + id + " " + nickName + " " + isMys);
			// Actions on the user's own id, or own mystery id, are ignored; visitors get the login
			// panel instead.
			if ((!isMys && id == UserManager.getInstance().getUserId())
					|| (isMys && id == UserManager.getInstance().getMysteryId())) {
				// ignore actions on oneself
			} else {
				if(isVisitor){
					showRegLayout();
					break;
				}
				switch (action) {
				case 0:
					startNameCard(id);
					break;
				// Action 1 makes the user the gift target, appends them to the recent list if they
				// are new, and opens the gift popup with a null view.
				case 1:
					mCurSendTo.userId = id;
					mCurSendTo.userName = nickName;
					if (!mSendToList.contains(mCurSendTo)) {
						if (mSendToList.size() > RECENT_USER_SIZE) {
							mSendToList.remove(0);
						}
						RoomMember saveGiftMember = new RoomMember(mCurSendTo);
						mSendToList.add(saveGiftMember);
					}
					onGiftBtnClick(null);
					break;
				case 3:
					if (roomDialog != null)
						roomDialog.dismiss();
					roomDialog = showKickConfirmDialog(nickName,
							ChatMessageFactory.createKickCmd(id));
					break;
				case 4:
					String cmd = ChatMessageFactory.createOpAdminCmd(id);
					mMessageMgr.send(cmd);
					break;
				default:
					break;
				}
			}
			break;
		case REQUEST_CODE_START_LIVE:
			// After the start-live screen returns, the live action is requested, the pending flag
			// cleared, the panel hidden and preview ended.
			HttpManager.getInstance().requestLiveAction(mRoomId, 0);
			UserManager.getInstance().setPendingLive(false);
			closeFollowAnimation();
			roomVideoChatLayout.setPreview(false);
			break;
		case REQUEST_CODE_WEIBO_SSO_BIND:
			if (roomModeChooseMachine != null) {
				roomModeChooseMachine.onActivityResult(requestCode, resultCode, data);
			}
			break;
		default:
			break;
		}
	}
	
	// Starts the live flow directly, without going through the start-live screen.
	protected void directStartStream() {
		actorPrepareLive();
		roomVideoChatLayout.setPreview(false);
	}
	
	protected void closeFollowAnimation(){
		if(roomModeChooseMachine != null){
			roomModeChooseMachine.hide();
		}
	}
	
	// Runs only when no chat-bar animation is playing and the bar is not visible; the queued
	// HIDE_CHAT_BAR is removed in either case.
	final void showChatBar() {
		LogUtil.logVerbose(TAG, "showChatBar");
		if (!mbIsChatBarAniming && mChatBar != null && mChatBar.getVisibility() != View.VISIBLE) {
			mbIsChatBarAniming = true;
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.chat_bar_show);
			anim.setAnimationListener(new ChatBarShowAnimationListener(this));
			mChatBar.startAnimation(anim);
		}
		if (mHandler != null) {
			mHandler.removeMessages(HIDE_CHAT_BAR);
		}
	}
	
	// Also waits while the loading dialog is showing, so the bar stays up during connection, and
	// closes the emoticon panel before the slide-out.
	final void hideChatBar(boolean animationDelayed) {
		LogUtil.logVerbose(TAG, "hideChatBar");
		if (!mbIsChatBarAniming && mChatBar != null && mChatBar.isShown()
				&& mProgress != null && !mProgress.isShowing()) {
			mbIsChatBarAniming = true;
			mRoomBottomView.closeEmoPanel();
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.chat_bar_hide);
			anim.setAnimationListener(new ChatBarHideAnimationListener(this));
			mChatBar.startAnimation(anim);
		}
		
		if (mHandler != null) {
			mHandler.removeMessages(SHOW_CHAT_BAR);
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		LogUtil.logError(TAG, ">>>>>>>>>onLowMemory<<<<<<<<<<<<");
	}
	
	// AppPaths.lastErrorTime is cleared first, so late room events no longer match this room. The
	// socket, chat list, bottom bar and helpers are released before super.onDestroy. The
	// receivers, phone listener and voice cache are removed after it, and instance is cleared only
	// when it points here.
	@Override
	protected void onDestroy() {
		LogUtil.logVerbose(TAG, ">>>>>>>>>onDestroy<<<<<<<<<<");
		
		AppPaths.lastErrorTime = 0;
		if(roomOnLivePopupWindow != null)
		{
			roomOnLivePopupWindow.close();
			roomOnLivePopupWindow = null;
		}
		if (mMessageMgr != null)
			mMessageMgr.destroy();
		mMessageMgr = null;
		if (mPubProcesser != null) {
			mPubProcesser.reset();
		}
		if (mHandler != null) {
			mHandler.removeMessages(0);
		}
		
		if (mRoomBottomView != null) {
			mRoomBottomView.release();
		}

		showProgress(false);
		mProgress = null;
		if (mFacebookHolder != null)  {
			mFacebookHolder.destroy();
		}
		if (mWeiboUtil != null) {
			mWeiboUtil.release();
		}
		mWeiboUtil = null;
		if (roomTopBarManager != null) {
			roomTopBarManager.setPopListener(null);
		}
		if (roomVideoChatLayout != null) {
			roomVideoChatLayout.detach();
			roomVideoChatLayout.stopPlay();
		}
		if (mChatToList != null) {
			mChatToList.clear();
		}
		if (mSendToList != null) {
			mSendToList.clear();
		}
		if(mMemberLayout != null)
			mMemberLayout.onActivityDestroyed();
		mMemberLayout = null;
		if(mFlyWayMarqueeView != null)
			mFlyWayMarqueeView.hide();
		mFlyWayMarqueeView = null;
		if(mGiftWinMarqueeView != null)
			mGiftWinMarqueeView.hide();
		mGiftWinMarqueeView = null;
		if(giftPlayer != null)
			giftPlayer.reset();
		if (mRoomHolder != null) {
			mRoomHolder.reset();
		}
		mRoomHolder = null;
		if(mRoomPoper != null && mRoomPoper.isShowing())
			mRoomPoper.dismiss();
		if (rootViewLayout != null) {
			onGlobalLayoutListener = null;
		}
		bFastSpeaking = false;
		
		// Final startDispatch on the dispatcher before the activity is torn down.
		taskManager.startDispatch();
		super.onDestroy();
		
		if (broadcaseReceiver != null) {
			unregisterReceiver(broadcaseReceiver);
			broadcaseReceiver = null;
		}
		StatHelper.reportEvent(StatHelper.STAT_CODE_9, StatHelper.STAT_CODE_2264);
		if(headsetPlugreceiver != null){
			headsetPlugreceiver.removeListener(ActivityState.getInstance());
			unregisterReceiver(headsetPlugreceiver);
			headsetPlugreceiver = null;
		}
		
		RoomChatState.getInstance().stop();
		RoomAudioPlayer.getInstance().clearPlayer();
		
		deleteVoiceCache();
		ImageLoaderManager.getInstance().removeUrl(ChatRoom.class.getName());
		// Passing LISTEN_NONE is how TelephonyManager stops sending events to a listener.
		if (mPhoneListener != null) {
			((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
			mPhoneListener = null;
		}
		if (instance == this) {
			instance = null;
		}
	}
	// Deletes the voice cache directory, so recordings are kept only while this screen exists.
	private void deleteVoiceCache(){
		FileUtils.deleteRecursively(StorageUtil.getCacheDir(this, "voice").getAbsolutePath());
	}
	
	public FacebookShareHelper getFacebookHolder() {
		return mFacebookHolder;
	}
	// Handler what-codes and intent keys. The what-codes used with mHandler are all distinct, so
	// each hasMessages or removeMessages call affects one kind of request only.
	static final int SHOW_TOAST = 7;
	public static final String KEY_ROOM_ID = "roomId";
	public static final String KEY_IS_LIVE = "isLive";
	public static final String KEY_CHAT_TO = "chatTo";
	public static final String KEY_TAB_ID = "tab";
	static final int SWITCH_RECORD_MODE = 2049;
	static final int SET_ROOM_PASSWORD = 2050;
	static final int SHOW_CHANNEL_RESTART_DLG = 2051;
	static final int SHOW_KICK_OUT_DLG = 2052;
	static final int SHOW_CHAT_TO = 257;
	static final int RESET_EDITTEXT = 54;
	static final int SOFT_KEYBOARD_DISMISS = 55;
	private static final int SET_TAB = 53;
	static final int SHOW_MONEY_NOT_ENOUGH = 128;
	static final int SHOW_ERROR = 5;
	static final int SHOW_DIALOG = 9;
	private static final int SHOW_PLAY_MODE_HINT = 777;
	static final int SHOW_REG_LAYOUT = 256;
	static final int SHOW_ROOM_TIPS_DIALOG = 513;
	public static final String KEY_PREVIEW_MODE = "previewMode";
	
	static final int SHOW_FORCE_EXIT_DIALOG = 3;
	static final int SEND_GIFT = 144;
	static final int RECONNECT_SOCKET = 0x102;
	static final int SHOW_CIVILIZATION_DIALOG = 0x302;

	static final int GIFT_POP_DISMISS = 145;
	
	// Fixed at 0 here and passed into each new ChatSender.
	public int getApplyId() {
		return 0;
	}
	
	public boolean isPreviewMode() {
		return bPreviewMode;
	}
	
	/***
	 * @return 0: public chat, 1: private chat, 2: private chat while the chat bar is in private mode
	 */
	int getChatType() {
		// Traces: private bar with target everyone (−1) → 0; private bar with target 5 → 2; public
		// bar with target 5 → 1; public bar with everyone → 0.
		int type = 0;
		if (mRoomBottomView.isPrivateChat()) {
			LogUtil.logInfo(TAG, "mCurChatTo.getId()=" + mCurChatTo.userId);
			if (mCurChatTo.userId != -1) {
				type = 2;
			}
		} else if (mCurChatTo.userId != -1) {
			type = 1;
		}
		return type;
	}
	
	// Handler code used for reason 20020107 in onError; the message carries no arg1.
	static final int LOGIN_OTHER = 2;

	// The tag is cast to Integer, so the view must carry an Integer tag; the call only toggles the
	// live popup.
	public void onTabClick(View v) {
		((Integer) v.getTag()).intValue();
		onLiveCloseOrShow();
	}
	
	 // Shows the popup 3 pixels up under the video layout while a live link is on, and dismisses
	 // it otherwise; with no popup it does nothing.
	 private void onLiveCloseOrShow() {
			if (roomOnLivePopupWindow != null) {
				if (roomOnLivePopupWindow.isOnLive()) {
		    		roomOnLivePopupWindow.showAsDropDown(roomVideoChatLayout,0,-3);
				} else { 
					roomOnLivePopupWindow.dismiss();
				}
			}
	 }
	
	// If a stop-live confirmation is needed, it is shown with UserCardListener and the card waits;
	// otherwise video pauses and the name card opens.
	final void startNameCard(long userId) {
		if(!showStopLiveDlg(new UserCardListener(this, userId))) {
				roomVideoChatLayout.setPaused(true);
			Intent intent = new Intent(this, UserNameCard.class);
			intent.putExtra("isRoomIn", true);
			intent.putExtra("userId", userId);
			startActivity(intent);
		}
	}
	
	public RoomMember getCurrentChat() {
		return mCurChatTo;
	}
	
	ImageView backgroundDimView;
	public ImageView getBackgroundDimView() {
		return backgroundDimView;
	}

	// Sets both background fades to 400 ms, then shows the top bar after calling cancelMessages.
	final void showRoomInfo() {
		backShow.setDuration(400);
		backHide.setDuration(400);
		roomTopBarManager.cancelMessages();
		roomTopBarManager.showBar();
	}
	
	RoomUserCard mAnchorInfoManager;
	// Owners cannot follow their own room. Others toggle follow based on the current follow state,
	// and the request's callback goes to taskManager; onMsg handles types 10003001 and 10003002
	// with follow toasts.
	public void followedOnClick() {
		if(isActor()){
			MeshowUtil.showToast(this, R.string.cannot_follow_self);
		}else{
			if(UserManager.getInstance().isFollowed(mRoomId))
			{
				ServerTask serverTask = HttpManager.getInstance().unfollow(mRoomId);
				taskManager.addCallback(serverTask);
			}
			else
			{
				ServerTask serverTask = HttpManager.getInstance().follow(mRoomId);
				taskManager.addCallback(serverTask);
			}
		}
		
	}
	private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ChatRoomLayoutChangeListener(this);
	
	int showChatListState=0;
	private View.OnClickListener roomSettingPop = new ChatRoomEditMenuClickListener(this);
	// Second handler: onHdGiftBtnClick posts what 0 to it 3000 ms after opening the HD gift popup.
	Handler hdLeftSendGift = new ChatRoomHandler(this);
	// Room password; backToChooseMachine clears it and getPassword returns it.
	String authPassword = null;
	// Timer and task for the 5-second refresh; both are null while stopped.
	private Timer mLimitTimer = null;
	private TimerTask mLimitTimeTask = null;

	public void setEmoHeight(int emoHeight) {
		this.emoHeight = emoHeight;
	}

	// Hides the keyboard and swaps the edit layout back to the gift/chat layout; hideEditText2
	// only hides the keyboard and input and leaves the layouts as they are.
	protected void hideEditText() {
		MeshowUtil.hideKeyboard(ChatRoom.this, mRoomBottomView.getEditText());
		mChatEditLayout.setVisibility(View.GONE);
		mViewerGiftChatLayout.setVisibility(View.VISIBLE);
		mRoomBottomView.hideInput();
	}
	
	protected void hideEditText2() {
		MeshowUtil.hideKeyboard(ChatRoom.this, mRoomBottomView.getEditText());
		mRoomBottomView.hideInput();
	}
	
	protected View videoRootView;
	
	// Needs the owner info. While the "show_gift_tip" preference allows it, a non-cancelable tip
	// dialog with a single confirm button comes first; otherwise the gift popup opens directly. v
	// may be null.
	public void onGiftBtnClick(View v) {
		if(mRoomHolder != null){
			if (PrefsHelper.shouldShowGiftTip("show_gift_tip")) {
				ChatRoomGiftTipListener listener = new ChatRoomGiftTipListener(this);
				MessageDialogBuilder builder = new MessageDialogBuilder(this);
				builder.setMessage(getString(R.string.gift_tip_message));
				builder.setTitle(R.string.gift_tip_title);
				int title = (R.string.gift_tip_confirm);
				builder.setMessageColor(getResources().getColor(R.color.highlight_text));
				builder.setPositiveButton(title, new SecondConfirmListener(listener));
				builder.setCancelable(Boolean.valueOf(false));
				builder.create().show();
			}
			else
			{
				showGiftLayout();
			}
		}
	}
	// The input and emoticon panel are reset first. The popup gets the private flag when the room
	// is HD or the video is in private mode, along with the preselected gift, the targets and the
	// sender, and opens at the bottom with the dim overlay.
	final void showGiftLayout() {
		mRoomBottomView.resetState();
		mRoomBottomView.hideInput();
		mRoomBottomView.closeEmoPanel();
		LogUtil.logDebug(TAG, "=========== isGiftSending false 1 ");
		RoomGiftPop layout = new RoomGiftPop(ChatRoom.this, mRoomPoper.getAnchorView(), mRoomId, isHD || (roomVideoChatLayout != null && roomVideoChatLayout.isPrivateMode()), mSelGiftId);
		layout.setCallback(this);
		layout.setRoomInfoAndGifts(mCurSendTo, mSendToList);
		layout.setPurchaseListener(giftSendListener);
		layout.setSendClickListener(fillMoneyListener);
		layout.setListener(new ChatRoomGiftTagFilter(this));
		layout.setSelectListener(mMessageMgr);
		layout.setViewHelper(mRoomPoper);

		mRoomPoper.showLayout(layout);
		mRoomPoper.setDismissListener(new BackgroundDimDismissListener(this));
		mRoomPoper.showAtGravity(Gravity.BOTTOM);
		rootViewLayout.addView(backgroundDimView);
		StatHelper.reportEvent(StatHelper.STAT_CODE_9, StatHelper.STAT_CODE_2262);
	}
	
	public void setGiftSending(boolean isSending) {
	}
	
	public void onSendMsgClick(View v) {
		if(mRoomHolder != null){
			showMsgBar(true);
		}
	}
	
	// Visitors are sent to login. Others see the edit layout in place of the gift/chat layout,
	// with the keyboard when showKb is true, and any open live popup closes.
	protected void showMsgBar(boolean showKb) {
		if (isVisitor) {
			showRegLayout();
		} else {
			mChatEditLayout.setVisibility(View.VISIBLE);
			mViewerGiftChatLayout.setVisibility(View.GONE);
			mRoomBottomView.showInput(showKb);
			if(roomOnLivePopupWindow != null && roomOnLivePopupWindow.isShowing())
				roomOnLivePopupWindow.dismiss();
		}
	}
	
	public void onSettingClick(View v) {
		if(mRoomHolder != null && isActor())
		{
			showRoomSettingPop();
		}
	}

	// Not reopened while finishing or while an ActionPopLayout is showing. For owners the action
	// row is visible only in preview mode 2 and invisible otherwise.
	public void showRoomSettingPop() {
		if(isFinishing() ||
			mRoomPoper != null 
				&& mRoomPoper.isShowing()
				&& mRoomPoper.getLayout() instanceof ActionPopLayout){
			return ;
		}else{
			final ActionPopLayout layout = new ActionPopLayout(this);
			layout.setClickListener(roomSettingPop);
			mRoomPoper.showLayout(layout);
			if(isActor())
			{
				if(currentPreviewMode == 2)
					layout.getActionRow().setVisibility(View.VISIBLE);
				else
					layout.getActionRow().setVisibility(View.INVISIBLE);
			}
			mRoomPoper.setDismissListener(new BackgroundDimDismissListener(this));
			mRoomPoper.showAtDefault();
			rootViewLayout.addView(backgroundDimView);
		}
	}
	
	// Locks on mMemberLayout while checking and wrapping it; a non-null parent means a popup
	// already hosts it, so a second tap returns. GET_MEMBER_LIST is posted once the popup shows.
	public void onRoomMemberClick(View v) {
		AssistantPopLayout assistantPopLayout;
		synchronized(mMemberLayout) {
			if(mRoomHolder == null || mMemberLayout.getParent() != null){
				return;
			}	
			assistantPopLayout = new AssistantPopLayout(this, mMemberLayout);
		}
		if (v instanceof TextView) {
			assistantPopLayout.setCountText(((TextView) v).getText().toString());
		}
		assistantPopLayout.setPopWindow(mRoomPoper);
		
		mRoomPoper.showLayout(assistantPopLayout);
		mRoomPoper.showAtGravity(Gravity.BOTTOM);
		mHandler.sendEmptyMessage(GET_MEMBER_LIST);
	}

	// Forces the gift target to the room owner and centers the popup on hdVideoView; a what-0
	// message reaches hdLeftSendGift after 3000 ms.
	public void onHdGiftBtnClick(View view) {
		if(mRoomHolder != null){
			GiftPopLayout layout = new GiftPopLayout(this, hdVideoView, mRoomId, isHD || (roomVideoChatLayout != null && roomVideoChatLayout.isPrivateMode()));
			layout.setPopCallback(this);
			mCurSendTo.userId = mRoomHolder.getUserId();
			mCurSendTo.userName = mRoomHolder.getNickname();
			layout.setChatUser(mCurSendTo);
			layout.setRoomInfo(mMessageMgr);
			layout.setSendListener(new ChatRoomGiftSendListener(this));
			mRoomPoper.showLayout(layout);
			mRoomPoper.showAtGravity(Gravity.CENTER);
			Message message = hdLeftSendGift.obtainMessage(0);
			hdLeftSendGift.sendMessageDelayed(message, 3000);
			mRoomPoper.setDismissListener(new ChatRoomPopupDismissListener(this));
		}
	}

	public void disMissRoomPop(){
		mRoomPoper.dismiss();
	}
	// Special users only get a toast, and a needed stop-live confirmation takes over with
	// ChatRoomPaymentCallback. Otherwise the payment activity is found by class name and started
	// with the room id; nothing happens if the class is missing.
	final void goToFillMoney() {
		if (MeshowUtil.isSpecialUserThree()) {
			Toast.makeText(this, R.string.payment_unavailable, Toast.LENGTH_LONG).show();
		} else {
			if (showStopLiveDlg(new ChatRoomPaymentCallback(this))) {
				return;
			}
			Intent intent = new Intent();
			try {
				intent.setClass(this, Class.forName("com.galmeto.meshow.fillmoney.PaymentMethods"));
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			intent.putExtra("PaymentMethods.roomid", mRoomId);
			startActivity(intent);
		}
	}
	
	final void fillMoneyDialog() {
		MessageDialogBuilder builder = new MessageDialogBuilder(this);
		builder.setTitle(R.string.app_name);
		builder.setMessageRes(R.string.money_not_enough);
		builder.setPositiveButton(R.string.recharge, new ChatRoomPaymentDialogListener(this));
		builder.setNegativeButton(R.string.cancel, null);
        builder.create().show();
	}
	
	// During a live call a confirmation shows; a stop-live dialog means waiting; otherwise the
	// screen finishes, with a back-press report only outside preview.
	public void onRoomBackBtnClick(View v) {
		LogUtil.logVerbose(TAG, "onRoomBackBtnClick");
		if (roomOnLivePopupWindow != null && roomOnLivePopupWindow.getCallState() >= 0) {

			roomOnLivePopupWindow.showConfirmDialog(new ChatRoomBackPressCallback(this));
		} else if (showStopLiveDlg(new ChatRoomChooseMachineCallback(this))) {
			return;
		} else {
			if(!bPreviewMode){
				StatHelper.reportError(65281, -1 , "button back pressed!");
				finish();
			}else{
				finish();
			}
		}
	}
	
	// Returns an owner to preview. bPreviewMode is set before reflashBottomView so the preview bar
	// appears, and the sender is closed, nulled and detached from the video layout. Chat, audio,
	// popups and live users are then cleared before the mode panel reappears.
	public void backToChooseMachine(){
		com.galmeto.meshow.room.ChatRoom.this.authPassword = null;
		bPreviewMode = true;
		UserManager.getInstance().clearLiveSession();
		stopCountDown();
		if(roomVideoChatLayout != null){
			roomVideoChatLayout.setPreview(true);
		}
		if (mMessageMgr != null) {
			mMessageMgr.close();
			mMessageMgr = null;
		}
		if(roomVideoChatLayout != null)
			roomVideoChatLayout.setRoomListener((ChatSender)null);
		
		if(mPubProcesser != null)
			mPubProcesser.onShow();
		if(roomAudioAnimManager != null){
			roomAudioAnimManager.stop();
			roomAudioAnimManager.hideCover();
		}
		if(mRoomPoper != null && mRoomPoper.isShowing())
			mRoomPoper.dismiss();
		reflashBottomView();
		RoomAudioPlayer.getInstance().clearPlayer();
		
		removeAllOnLive();
		if(roomOnLivePopupWindow != null)
			roomOnLivePopupWindow.dismiss();
		
		backToFromPage();
	}
	
	protected void backToFromPage() {
		if (roomModeChooseMachine != null) {
			roomModeChooseMachine.show();
		}
	}
	
	public void onRoomShareClick(View v) {
		sharePopup(4);
	}

	// The negative button becomes the UPay option when isUPayAvailable holds and the balance is
	// below a positive mNeedPayMoney, e.g. 500 needed with 200 held; with 600 held it stays
	// Cancel. Both labels use ChatRoomUpayListener.
	final void showMoneyNotEnoughDialog() {
		if (roomDialog != null) {
			roomDialog.dismiss();
		}
		MessageDialogBuilder builder = new MessageDialogBuilder(this);
		builder.setTitle(R.string.app_name);
		builder.setMessageRes(R.string.money_not_enough);

		builder.setPositiveButton(R.string.recharge, new ChatRoomFillMoneyListener(this));
		int cancel = R.string.cancel;
		if (MeshowUtil.isUPayAvailable(this) && mNeedPayMoney > 0
				&& UserManager.getInstance().getMoney() < mNeedPayMoney) {
			cancel = R.string.upay_pay;
			builder.setNegativeButtonColor(getResources().getColor(R.color.highlight_text));
		}
		builder.setNegativeButton(cancel, new ChatRoomUpayListener(this));

		roomDialog = builder.create();
		roomDialog.show();
	}

	// Uses mCount, the TimedGift check on mGift and mCurSendTo as they currently stand, and sends
	// through mMessageMgr, which must be set.
	public void UPayResutl(int paymentLeft, int goodId) {
		// Only goods of type 1092 (a gift) are sent again, the gift by its id, to the current
		// target and count.
		if (goodId == 1092) {
			String cmd = ChatMessageFactory.createSendGiftCmd(paymentLeft, mCurSendTo.userId, mCount, mGift instanceof TimedGift);
			mMessageMgr.send(cmd);
		}
	}

	// Closes but keeps the sender; playback stops only for room modes other than 0 and -1.
	final void onConnectionClose() {
		if (mMessageMgr != null) {
			mMessageMgr.close();
		}
		if (mHandler != null) {
			mHandler.removeMessages(0);
		}
		if(roomVideoChatLayout.getRoomMode() != 0 && roomVideoChatLayout.getRoomMode() != -1){
			roomVideoChatLayout.stopPlay();
		}
	}

	// Same as onConnectionClose, except playback always stops; onError uses it for reason 201
	// while paused, when no dialog is shown.
	private void releaseAndWaitForReConnect() {
		LogUtil.logVerbose(TAG, "releaseAndWaitForReConnect");

		if (mMessageMgr != null) {
			mMessageMgr.close();
		}
		if (mHandler != null) {
			mHandler.removeMessages(0);
		}
		roomVideoChatLayout.stopPlay();
	}
	
	public ChatSender getMessageMgr() {
		return mMessageMgr;
	}
	@Override
	public void onConnected() {
		LogUtil.logInfo(TAG, ">>onConnected");
	}
	
	// Does nothing while finishing or while the channel-restart dialog is up.
	@Override
	public void onError(int reason,int functionId) {
		LogUtil.logError(TAG, "onError->" + reason + ",functionId=" + functionId);
		if (isFinishing() || channelRestartDlg != null && channelRestartDlg.isShowing())
			return;
		Message msg = null;
		// Each reason maps to SHOW_ERROR or SHOW_TOAST with a string in arg1, to LOGIN_OTHER, or
		// to SHOW_MONEY_NOT_ENOUGH; unknown reasons become an error_unknown toast.
		switch (reason) {
		case 1:
			msg = mHandler.obtainMessage(SHOW_ERROR);
			msg.arg1 = R.string.room_id_error;
			break;
		case 2:
			msg = mHandler.obtainMessage(SHOW_ERROR);
			msg.arg1 = R.string.error_enter_room;
			break;
		case 101:
			msg = mHandler.obtainMessage(SHOW_ERROR);
			msg.arg1 = R.string.error_unknown;
			break;
		case 201:
			msg = mHandler.obtainMessage(SHOW_ERROR);
			msg.arg1 = R.string.network_error;
			break;
		case 20020101:
			msg = mHandler.obtainMessage(SHOW_TOAST);
			msg.arg1 = R.string.error_20020101;
			break;
		case 20020102:
			msg = mHandler.obtainMessage(SHOW_TOAST);
			msg.arg1 = R.string.error_20020102;
			break;
		case 20020103:
			msg = mHandler.obtainMessage(SHOW_ERROR);
			msg.arg1 = R.string.error_20020103;
			break;
		case 20020104:
			msg = mHandler.obtainMessage(SHOW_ERROR);
			msg.arg1 = R.string.error_enter_room;
			break;
		case 20020105:
			msg = mHandler.obtainMessage(SHOW_TOAST);
			msg.arg1 = R.string.error_20020105;
			break;
		case 20020106:
			msg = mHandler.obtainMessage(SHOW_ERROR);
			msg.arg1 = R.string.login_elsewhere;
			break;
		case 20020107:
			msg = mHandler.obtainMessage(LOGIN_OTHER);
			break;
        case 20020109:
        case 20020110:
            msg = mHandler.obtainMessage(SHOW_TOAST);
            msg.arg1 = R.string.error_20020109;
            break;
		case 20020111:
		case 50010202:
			msg = mHandler.obtainMessage(SHOW_MONEY_NOT_ENOUGH);
			break;
		case 20020114:
			msg = mHandler.obtainMessage(SHOW_TOAST);
			msg.arg1 = R.string.error_20020114;
			break;
		case 20020115:
			msg = mHandler.obtainMessage(SHOW_TOAST);
			msg.arg1 = R.string.error_20020115;
			break;
		case 20020118:
			msg = mHandler.obtainMessage(SHOW_TOAST);
			msg.arg1 = R.string.error_20020118;
			break;
		case 20020130:
			msg = mHandler.obtainMessage(SHOW_ERROR);
			msg.arg1 = R.string.error_20020130;
			break;
		case 20020131:
			msg = mHandler.obtainMessage(SHOW_ERROR);
			msg.arg1 = R.string.error_20020131;
			break;
		case 20020133:
			msg = mHandler.obtainMessage(SHOW_ERROR);
			msg.arg1 = R.string.error_20020133;
			break;
		default:
			msg = mHandler.obtainMessage(SHOW_TOAST);
			msg.arg1 = R.string.error_unknown;
			break;
		}
		// Only reasons above 20020000 that carry a string are reported, and never 20020107 or in
		// preview. For example, 20020111 maps to SHOW_MONEY_NOT_ENOUGH with arg1 0 and is not
		// reported, so getString is never called with 0.
		if (reason > 20020000 && msg.arg1 > 0 && reason != 20020107 && !bPreviewMode) {
			StatHelper.reportError(65284, reason, getString(msg.arg1));
		}
		LogUtil.logVerbose(TAG, "reason = " + reason + "  isActivityPaused = " + isActivityPaused);
		// For reason 201, the connection is released quietly while paused. In the foreground the
		// saved force-exit fields are sent, defaulting to tag 1 with connection_closed when none
		// were saved. After a socket timeout (tag 100, saved by onError(Exception)), the dialog
		// shows the timeout text.
		if (reason == 201) {
			if (isActivityPaused) {
				releaseAndWaitForReConnect();
			} else {
				LogUtil.logVerbose(TAG, "forceTag = " + forceTag);
				LogUtil.logVerbose(TAG, "forceMsg = " + forceMsg);
				if(forceTag == 0 || forceMsg == null) {
					forceTag = 1;
					forceMsg = getString(R.string.connection_closed);
				}
				Message forceExitMsg = mHandler.obtainMessage(SHOW_FORCE_EXIT_DIALOG);
				Bundle forceExitData = new Bundle();
				forceExitData.putInt("forceTag", forceTag);
				forceExitData.putCharSequence("forceTitle", forceTitle);
				forceExitData.putCharSequence("forceMsg", forceMsg);
				forceExitData.putCharSequence("forcePositiveStr", forcePositiveStr);
				forceExitData.putCharSequence("forcePositiveUrl", forcePositiveUrl);
				forceExitData.putCharSequence("forceCancelStr", forceCancelStr);
				forceExitData.putCharSequence("forceCancelUrl", forceCancelUrl);
				forceExitMsg.obj = forceExitData;
				mHandler.sendMessage(forceExitMsg);
			}
			
		} else {
			mHandler.sendMessage(msg);
		}
	}
	
	// Every exception is reported. A timeout shows nothing at once: it saves tag 100 and the
	// timeout text for a later reason-201 dialog, overwriting any earlier reason. Other exceptions
	// go to SHOW_ERROR with the exception in obj.
	@Override
	public void onError(Exception e) {
		LogUtil.logError(TAG, "==>onError:" + e.getMessage());
		StatHelper.reportError(65283, -1, e.getMessage());
		if (!isFinishing()) {
			if (e instanceof SocketTimeoutException) {
				forceTag = 100;
				forceMsg = getString(R.string.connection_timeout);
			} else if (mHandler != null) {
				Message msg = mHandler.obtainMessage(SHOW_ERROR);
				msg.obj = e;
				mHandler.sendMessage(msg);
			}
		}
	}
	PasswordDialog passwordDlg = null;
	MessageDialog channelRestartDlg = null;
	// While passwordDlg is non-null, no second prompt is built; onRoomInfo dismisses and clears it
	// when room info arrives. Input is limited to 4 characters in password mode, and the dialog
	// cannot be cancelled, so one of its buttons must be used.
	final void setPassword(){
		showProgress(false);
		if (passwordDlg == null) {
			DialogBuilder builder = new DialogBuilder(this);
			builder.setMaxLength(4);
			builder.showEditText();
			builder.setPasswordMode();
			builder.setTitle(R.string.room_password_title);
			builder.setHint(R.string.room_password_hint);
			builder.setNegativeButton(R.string.cancel, new ChatRoomPasswordFailListener(this));
			builder.setPositiveButton(R.string.confirm, new ChatRoomSendMessageListener(this, builder));
			passwordDlg = builder.create();
			passwordDlg.setCancelable(false);
			passwordDlg.setCanceledOnTouchOutside(false);
			passwordDlg.show();
		}
	}
	
	// Only posts SET_ROOM_PASSWORD; the dialog is built from the handler.
	@Override
	public void onRoomNeedPassword() {
		mHandler.sendEmptyMessage(SET_ROOM_PASSWORD);
	}
	// The balance is updated only when the reported amount is positive, so a reported 0 leaves the
	// stored value unchanged.
	@Override
	public void onLoginRoom(SessionInfo info,long money) {
		LogUtil.logVerbose(TAG, "==>onGetRoomInfo");
		if(money > 0)
		{
			UserManager.getInstance().setMoney(money);
		}
	}
	
	// A message from the user (by user id or mystery id) posts RESET_EDITTEXT. The text becomes an
	// emoticon spannable in SendMessageItem.textColor, the sender's admin flag is copied from the
	// member list, and only chat types 0 and 1 reach the public list.
	@Override
	public void onSendTxt(ChatMessageParser chatMessage) {
		LogUtil.logVerbose(TAG, "==>onSendTxt");
		
		LogUtil.logVerbose(TAG, "send msg success");
		LogUtil.logInfo(TAG, "getChatType=" + chatMessage.getChatType());
		LogUtil.logInfo(TAG, "getContentType=" + chatMessage.getContentType());
		LogUtil.logInfo(TAG, "getSendTxt=" + chatMessage.getContent());
		LogUtil.logInfo(TAG, "getSendFrom=" + chatMessage.getSender());
		LogUtil.logInfo(TAG, "getSendTo=" + chatMessage.getReceiver());
		
		RoomMember fromUser = chatMessage.getSender();
		if (fromUser != null
				&& (fromUser.userId == UserManager.getInstance().getUserId() || fromUser.userId == UserManager
				.getInstance().getMysteryId())) {
			mHandler.sendEmptyMessage(RESET_EDITTEXT);
		}
		RoomMember from = chatMessage.getSender();
		if (chatMessage.getReceiver() != null) {
			chatMessage.getReceiver();
		}
		boolean isVip = chatMessage.isFansRanked();
        int defColor = SendMessageItem.textColor;
		CharSequence spannable = emoManager.buildSpannable(chatMessage.getContent(), defColor);
		long time = chatMessage.getTime();
		checkRoomAdmin(from);

		LogUtil.logInfo(TAG, "parseEmoStr->" + spannable);
		switch (chatMessage.getChatType()) {

		case 0:
		case 1:
				if (mPubProcesser != null) {
					mPubProcesser.addChatMessage(from, isVip, spannable, time);
				}
			break;
		default:
			break;
		}
	}
	
	// Accepted only for the current room (AppPaths.lastErrorTime) and with a sender. Voice notes
	// from others become tagged messages; the user's own goes to onRecordStateChanged with flag 2,
	// which finds the stored message by its voice URL and sets state 2.
	@Override
	public void onRoomRecordText(ChatMessageParser chatMessage) {
		if (chatMessage.getSender() != null && chatMessage.getRoomId() == AppPaths.lastErrorTime) {
			if (chatMessage.getSender().userId != UserManager.getInstance().getUserId()) { 
				if (mPubProcesser != null) {
					RoomMember from = chatMessage.getSender();
					checkRoomAdmin(from);
					mPubProcesser.addTaggedMessage(from, chatMessage.getVoiceUrl(), chatMessage.getContent(), chatMessage.getVoiceTime(), chatMessage.getTime());
				}					
			} else { 
				onRecordStateChanged(2, chatMessage.getVoiceTime(), null, chatMessage.getContent(), chatMessage.getVoiceUrl(), chatMessage.getTime());
			}
		} else {
			LogUtil.logDebug(TAG, "the record message got is not currment room or from info is empty");
		}
	}
	
	// Adds the text to the local chat list only; nothing is sent. The user's own text uses
	// SendMessageItem.textColor and other users' text is black, with time 0.
	public void sendDanMaMessage(long aid, String aname, String danmuContent){
	    RoomMember from = new RoomMember(aid, aname);
	    long uid = UserManager.getInstance().getUserId();
	    boolean self = from.userId == uid;
        int defColor = self ? SendMessageItem.textColor : Color.BLACK;
        CharSequence spannable = emoManager.buildSpannable(danmuContent, defColor);
        if (mPubProcesser != null) {
            mPubProcesser.addChatMessage(from, false, spannable, 0);
        }
	}
	
	// Only gifts for this room id are handled. The chat list gets the gift, and the HD top bar
	// gets a line built as sender + gift_sent_to + receiver + count + unit (Chinese locale) or a
	// space, then the gift name.
	@Override
	public void onSendGift(GiftRecordParser giftRecordParser) {
		LogUtil.logVerbose(TAG, "==>onSendGift");
		if (mPubProcesser != null) {
			RoomMember from = giftRecordParser.getSender();
			RoomMember to = giftRecordParser.getReceiver();
			int giftCount = giftRecordParser.getGiftCount();
			if (mRoomId == giftRecordParser.getRoomId()) {
				checkRoomAdmin(from);
				mPubProcesser.addGiftMessage(from, to, giftRecordParser.getGiftCount(),
						giftRecordParser.getUnit(), giftRecordParser.getGiftName(), giftRecordParser.getGiftIconUrl(), giftRecordParser.getTime());
				boolean isChinese = getResources().getConfiguration().locale.getLanguage().equals("zh");
                StringBuilder builder = new StringBuilder();
                builder.append(from.userName).append(getString(R.string.gift_sent_to))
                            .append(to.userName)
                            .append(giftRecordParser.getGiftCount())
                            .append(isChinese ? giftRecordParser.getUnit() : " ").append(giftRecordParser.getGiftName());
                String msg = builder.toString();
                if (roomVideoChatLayout != null && roomVideoChatLayout.getHdTopBarManager() != null) {
                    roomVideoChatLayout.getHdTopBarManager().sendDanmaku(msg, from.userId, null, ChannelType.GIFT);
                }

				// Effects need the screen in front, external storage mounted and effects enabled,
				// and play only when count × price counts as a long effect.
				if(!isActivityPaused && MeshowUtil.isSdCardMounted() && UserManager.getInstance().isGiftEffectEnabled()){
					int type = -1; 
					if (GiftEffectPlayer.isLongEffect(giftCount * giftRecordParser.getSendPrice())) {
						String giftPath = null;
						int playType = giftRecordParser.getLuxury();
						// Landscape plays only in HD rooms with at least 100 gifts: luxury 0 or 2
						// → type 2, 1 → 1, 3 → 5, all with the display name. Portrait: 0 or 2 →
						// type 3 with the icon URL, 1 → 1, 3 → 5. For example, portrait luxury 0
						// plays type 3 from GiftManager's icon, while landscape with 50 gifts
						// plays nothing.
						boolean playGiftSingle = isHD() && giftCount >= 100;
						boolean portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
						LogUtil.logInfo(TAG, "playType = " + playType + " , playGiftSingle = " + playGiftSingle + " , portrait = " + portrait);
						if(!portrait && playGiftSingle){
							switch(playType){
							case 0:
								type = 2;
								giftPath = giftRecordParser.getGiftDisplayName();
								break;
							case 1:
								type = 1;
								giftPath = giftRecordParser.getGiftDisplayName();
								break;
							case 2:
								giftPath = giftRecordParser.getGiftDisplayName();
								type = 2;
								break;
							case 3:
								type = 5;
								giftPath = giftRecordParser.getGiftDisplayName();
								break;
							default:
								giftPath = null;
								type = -1;
								break;
							}
						} else if(portrait){
						    switch(playType){
							case 0:
								type = 3;
								giftPath = GiftManager.getInstance().getIconUrl(giftRecordParser.getGiftId());
								break;
							case 1:
								type = 1;
								giftPath = giftRecordParser.getGiftDisplayName();
								break;
							case 2:
								type = 3;
								giftPath = GiftManager.getInstance().getIconUrl(giftRecordParser.getGiftId());
								break;
							case 3:
								type = 5;
								giftPath = giftRecordParser.getGiftDisplayName();
								break;
							default:
								break;
							}
						}
						if(giftPath != null && type != -1){
							giftPlayer.doPlayGift(type, giftCount, giftPath);
						}
					}
				}
			}
		}
	}
	
	// A changed total updates both counts and queues a single REFRESH_MEM_COUNT, and the guest
	// count is always taken. Members go to the member layout and to any open assistant popup.
	@Override
	public void onGetRoomMember(RoomMemListParser memParser) {
		int totalCount = memParser.getUserCount();
		int tmpGuestCount = memParser.getGuestCount();
		LogUtil.logVerbose(TAG, "[userLogTAG] onGetRoomMember " + tmpGuestCount + "/" + totalCount + "   " + mRoomGuestCount + "/" + mRoomMemTotalCount);
		if(totalCount != mRoomMemTotalCount){
			mRoomMemTotalCount = totalCount;
			mRoomGuestCount = tmpGuestCount;
			if(!mHandler.hasMessages(REFRESH_MEM_COUNT)){
				Message msg = mHandler.obtainMessage(REFRESH_MEM_COUNT);
				mHandler.sendMessage(msg);
			}
		}
		mRoomGuestCount = tmpGuestCount;
		
		mMemberLayout.addMembers(memParser.getMembers(), totalCount, tmpGuestCount);
		if(mRoomPoper != null){
			PopLayout popLayout = mRoomPoper.getLayout();
			if (popLayout instanceof AssistantPopLayout) {
				AssistantPopLayout assistantPopLayout = (AssistantPopLayout) popLayout;
				assistantPopLayout.setAssistants(memParser.getMembers());
			}
		}
	}
	
	// A null parser keeps the previous admin list.
	@Override
	public void onGetRoomAdmin(RoomAdminListParser adminParser) {
		if(adminParser != null){
			mRoomAdmins = adminParser.getAdmins();
		}
	}
	
	// Builds the member from the parser and copies its admin flag. A tag-10010258 event is dropped
	// only when that user is found in the live popup with state 0, and tag 10010260 sets the
	// message's boolean flag.
	@Override
	public void onRoomLiveChanged(RoomOnLiveControlParser parser, int tagCode) {
		if (mPubProcesser == null || parser == null) {
			return;
		}
		RoomMember from = new RoomMember();
		from.userId = parser.getUserId();
		from.gender = parser.getGender();
		from.avatarUrl = parser.getPortrait();
		from.userName = parser.getNickname();
		checkRoomAdmin(from);
		if (tagCode == 10010258 && getOnUserOnliveState(parser.getUserId()) == 0) {
			return;
		}
		String name = parser.getNickname();
		parser.getUserId();
		mPubProcesser.addRoomMessage(name, tagCode == 10010260 , from);
	}
	// Linear search of the popup's users; it returns -1 when there is no popup or no match, so
	// unknown users are never dropped above.
	private int getOnUserOnliveState(long id) {
		if(roomOnLivePopupWindow != null){
			Iterator iterator = roomOnLivePopupWindow.getUsers().iterator();
			while (iterator.hasNext()) {
				RankedItem item = (RankedItem) iterator.next();
				if (item.getUserId() == id) {
					return item.getState();
				}
			}
		}
		return -1;
	}
	
	// Copies isRoomAdmin from the member layout's record for the same id; members not in the
	// layout keep their own flag.
	private void checkRoomAdmin(RoomMember from) {
		if (from != null && mMemberLayout != null) {
			RoomMember temp = mMemberLayout.getMemberInfo(from.userId);
			if (temp != null) {
				from.isRoomAdmin = temp.isRoomAdmin;
			}
		}
	}
	

	// Posts GET_MEMBER_LIST, and broadcasts AppMessage 7028 when the user id equals
	// AppPaths.lastErrorTime, the same test isActor makes against the room id.
	@Override
	public void onOpRoomAdmin() {
		mHandler.sendEmptyMessage(GET_MEMBER_LIST);
		if(UserManager.getInstance().getUserId() == AppPaths.lastErrorTime){
			AppMessage message = new AppMessage(7028);
			MessageBus.getInstance().sendMessage(message);
		}
	}
	public ArrayList getRoomAdmins() {
		return mRoomAdmins;
	}
	
	@Override
	public void onSystemMsg(String message) {
		if(mPubProcesser == null || message == null)
			return;
		mPubProcesser.addSystemMessage(message);
	}
	
	// When the user is the one kicked, the dialog is posted through the handler and the connection
	// closes; kicks of other members become action lines with code 10010223 and the target id.
	@Override
	public void onMemberKickedOut(RoomMember operator, RoomMember member, String msg, int taggetId) {
		if(member.userId == UserManager.getInstance().getUserId()){
			mHandler.sendEmptyMessage(SHOW_KICK_OUT_DLG);
			onConnectionClose();
		}else{
			if (mPubProcesser != null) {
				getString(R.string.kicked_out_message);
				mPubProcesser.addActionMessage(operator, member, taggetId, 10010223);
			}
		}
	}
	
	// Cannot be cancelled; only the OK button, handled by ChatRoomFinishListener, closes it.
	final void showKickOutDlg() {
		MessageDialogBuilder builder = new MessageDialogBuilder(this);
		builder.setMessageRes(R.string.you_are_kicked_out);
		builder.setPositiveButton(R.string.ok, new ChatRoomFinishListener(this));
		builder.setCancelable(Boolean.valueOf(false));
		builder.setCanceledOnTouchOutside(false);
		builder.create().show();
	}
	
	// Adds an action line with code 10010224 and target id 0.
	@Override
	public void onMemberShutUp(RoomMember operator, RoomMember member, String msg) {
		if (mPubProcesser != null) { 
			getString(R.string.shut_up_message);
			mPubProcesser.addActionMessage(operator, member, 0, 10010224);
		}
	}
	// Takes the counts as given and queues a refresh on change. A join line appears only when the
	// member's id is not the room id, the room has at most 20 members, and the member layout says
	// a refresh is due; for example, a join into a 25-member room adds no line.
	@Override
	public void onUserIn(RoomMember roomMember, boolean isAssistance, Car car, int score, int roomMemCount, int roomGuestCount) {
		LogUtil.logVerbose(TAG, "[userLogTAG] onUserIn:" + roomMember.userId + " " + roomGuestCount + "/" + roomMemCount + "   " + mRoomGuestCount + "/" + mRoomMemTotalCount);
		if(mRoomMemTotalCount != roomMemCount)
		{
			if(!mHandler.hasMessages(REFRESH_MEM_COUNT)){
				Message msg = mHandler.obtainMessage(REFRESH_MEM_COUNT);
				mHandler.sendMessage(msg);
			}
		}
		mRoomMemTotalCount = roomMemCount;
		mRoomGuestCount = roomGuestCount;
		
		boolean isRefreshDue = true;
		if (mMemberLayout != null) {
			mMemberLayout.onUserIn(roomMember, score, roomMemCount, roomGuestCount);
			isRefreshDue = mMemberLayout.isRefreshDue(roomMember.userId, System.currentTimeMillis());
		}
		
		if (roomMember.userId != AppPaths.lastErrorTime && mRoomMemTotalCount <= 20 && isRefreshDue) {
			if (mPubProcesser != null && roomMember != null) {
				mPubProcesser.addJoinMessage(roomMember);
			}
		}
		if(mRoomPoper != null){
			PopLayout popLayout = mRoomPoper.getLayout();
			if (popLayout instanceof AssistantPopLayout) {
				AssistantPopLayout assistantPopLayout = (AssistantPopLayout) popLayout;
				assistantPopLayout.addAssistant(roomMember);
			}
		}
	}

	// Same count handling as onUserIn; the member is removed from the layout and from any open
	// assistant popup.
	@Override
	public void onUserOut(RoomMember roomMember, int roomMemCount, int roomGuestCount) {
		LogUtil.logVerbose(TAG, "[userLogTAG] onUserOut:" + roomMember.userId + " " + roomGuestCount + "/" + roomMemCount + "   " + mRoomGuestCount + "/" + mRoomMemTotalCount);
		if(mRoomMemTotalCount != roomMemCount){
			if(!mHandler.hasMessages(REFRESH_MEM_COUNT)){
				Message msg = mHandler.obtainMessage(REFRESH_MEM_COUNT);
				mHandler.sendMessage(msg);
			}
		}
		mRoomMemTotalCount = roomMemCount;
		mRoomGuestCount = roomGuestCount;

		if(mMemberLayout != null)
			mMemberLayout.onUserOut(roomMember, roomMemCount, roomGuestCount);
		if(mRoomPoper != null){
			PopLayout popLayout = mRoomPoper.getLayout();
			if (popLayout instanceof AssistantPopLayout) {
				AssistantPopLayout assistantPopLayout = (AssistantPopLayout) popLayout;
				assistantPopLayout.removeAssistant(roomMember);
			}
		}
	}

	// A guest joining changes the counts only.
	@Override
	public void onGuestIn(int roomMemCount, int roomGuestCount) {
		LogUtil.logVerbose(TAG, "[userLogTAG] onGuestIn:" + roomGuestCount + "/" + roomMemCount + "   " + mRoomGuestCount + "/" + mRoomMemTotalCount);
		if(mRoomMemTotalCount != roomMemCount)
		{
			if(!mHandler.hasMessages(REFRESH_MEM_COUNT)){
				Message msg = mHandler.obtainMessage(REFRESH_MEM_COUNT);
				mHandler.sendMessage(msg);
			}
		}
		mRoomMemTotalCount = roomMemCount;
		mRoomGuestCount = roomGuestCount;
		if(mMemberLayout != null)
			mMemberLayout.onGuestIn(roomMemCount, roomGuestCount);
	}
	// A guest leaving changes the counts only.
	@Override
	public void onGuestOut(int roomMemCount, int roomGuestCount) {
		LogUtil.logVerbose(TAG, "[userLogTAG] onGuestOut:" + roomGuestCount + "/" + roomMemCount + "   " + mRoomGuestCount + "/" + mRoomMemTotalCount);
		if(mRoomMemTotalCount != roomMemCount)
		{
			if(!mHandler.hasMessages(REFRESH_MEM_COUNT)){
				Message msg = mHandler.obtainMessage(REFRESH_MEM_COUNT);
				mHandler.sendMessage(msg);
			}
		}
		mRoomMemTotalCount = roomMemCount;
		mRoomGuestCount = roomGuestCount;
		if(mMemberLayout != null)
			mMemberLayout.onGuestOut(roomMemCount, roomGuestCount);
		
	}
	public void onUserLevelInfo(){
		if (mRoomBottomView != null) {
			mRoomBottomView.refreshLevel();
		}
	}
	// Skipped in HD mode. The marquee shows only when the event asks for it and the user enabled
	// win notices, while the chat notification is added either way.
	public void onGiftWin(RoomInfoParser roomGiftRecordParser) {
		if(!isHDMode() && mGiftWinMarqueeView != null)
		{
    		String roomName = roomGiftRecordParser.getNickname();
    		String anchorName = roomGiftRecordParser.getAnchorName();
    		int level = roomGiftRecordParser.getLevel();
    		long mTime = roomGiftRecordParser.getTime();
    		if (roomGiftRecordParser.isShowMarquee() && UserManager.getInstance().isGiftWinNoticeEnabled()) {
    			long roomId = roomGiftRecordParser.getRoomId();
    			int roomType =roomGiftRecordParser.getRoomType();
    			boolean isAuthedAnchor = roomGiftRecordParser.isAuthedAnchor();
    			GiftWinItem item = new GiftWinItem(this, roomId, roomGiftRecordParser.getRichLevel(), roomName, anchorName, level, roomType, mTime, isAuthedAnchor);			
    			mGiftWinMarqueeView.showItem(item, true);
    		}
    		
			RoomMember from = new RoomMember(roomGiftRecordParser.getUserId(), roomName);
			from.richLevel = roomGiftRecordParser.getRichLevel();
			mPubProcesser.addNotificationMessage(from, anchorName, level, mTime);
		}
	}

	@Override
	public void onGetRankData(RoomFansParser roomRankListParser) {
		LogUtil.logVerbose(TAG, ">>onGetRankData===parser.getRankList().size="
						+ roomRankListParser.getFans().size());
		RoomRankList.setRankList(roomRankListParser.getFans());
	}
	
	// Only the urgent notice is kept, and only outside HD mode.
	@Override
	public void onRoomNotice(String urgeNotice, String PerNotice) {
		if(!isHDMode()){
			LogUtil.logVerbose(TAG, "onRoomNotice:"+urgeNotice+"   ->"+PerNotice);
			mRoomNoticeString = urgeNotice;
		}
	}
	
	@Override
	public void onGetSongList(SongListParser songListParser) {
		LogUtil.logVerbose(TAG, ">>onGetSongList===onGetSongList.size="+ songListParser.getSongs().size());
		ChoiceSong.setSongList(songListParser.getSongs());
	}
	public ChatSender getMsgManger() {
		return mMessageMgr;
	}
	public ChatListManager getPubProcesser() {
		return mPubProcesser;
	}
	// A positive fee is deducted with the balance clamped at zero; for example, 30 held and a fee
	// of 50 leaves 0. A fee of 0 or less is treated as failure.
	@Override
	public void onChoiceSongBack(long fee) {
		if (fee > 0) {
			long money = UserManager.getInstance().getMoney() - fee;
			if(money < 0){
				UserManager.getInstance().setMoney(0);
			}else{
				UserManager.getInstance().setMoney(money);
			}
			
			if (mHandler != null) {
				Message msg = mHandler.obtainMessage(SHOW_TOAST);
				msg.arg1 = R.string.choose_song_success;
				mHandler.sendMessage(msg);
			}
		} else {
			if (mHandler != null) {
				Message msg = mHandler.obtainMessage(SHOW_TOAST);
				msg.arg1 = R.string.choose_song_failed;
				mHandler.sendMessage(msg);
			}
		}
	}
	@Override
	public void onSongNoExist() {
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage(SHOW_TOAST);
			msg.arg1 = R.string.song_not_exist;
			mHandler.sendMessage(msg);
		}
	}
	
	// Items are cast to MarqueeItem. While the top bar shows they are queued hidden and
	// HIDE_FLY_WAY_VIEW is posted; otherwise they show at once.
	public void onFlyWayMessage(ArrayList items) {
		if(!isHDMode() && mFlyWayMarqueeView != null ){
			boolean visibleNow = roomTopBarManager.isBarShown();
			for (MarqueeItem item : (ArrayList<MarqueeItem>) items) {				
				mFlyWayMarqueeView.showItem(item,!visibleNow);
			}
			if(visibleNow){
				Message message = mHandler.obtainMessage(HIDE_FLY_WAY_VIEW);
				mHandler.sendMessage(message);
			}
		}

	}
	
	// Bus messages are ignored once finishing, and the superclass sees each one first. Result code
	// 30001005 on any type clears the session and shows the login-elsewhere dialog before the
	// switch is reached.
	@Override
	public void onMsg(AppMessage message) {
		LogUtil.logVerbose(TAG,"onMsg->" + message.getMessageType());
		Dialog dialog;
		if(isFinishing()){
			return;
		}
		super.onMsg(message);
		if(message.getRc() == 30001005){
			if(roomDialog != null)
				roomDialog.dismiss();
			UserManager.getInstance().setSessionToken(null);
			roomDialog = MeshowUtil.showOnceDialog(ChatRoom.this, getString(R.string.app_name), getString(R.string.login_elsewhere), true);
			return ;
		}		
		switch (message.getMessageType()) {
		// Room-socket result. With code 0 and data for this room, permit 0 connects, creating and
		// wiring a ChatSender only if none exists; permit 2 asks for login (visitor) or a
		// referrer; any other permit only dismisses the room dialog. Code 0 without data or for
		// another room is ignored, and a non-zero code shows retry/cancel with the mapped error.
		case 123: {
			int result = message.getRc();
			if (result == 0) {
				if (message.getData() != null) {
					RoomSocketParser parser = (RoomSocketParser) message.getData();
					int roomId = parser.getRoomId();
					int roomMode = parser.getPermit();
					if (roomId == mRoomId) {
						boolean bIsAuditing = true;
						switch (roomMode) {
						case 0:
							bIsAuditing = false;
							break;
						default:
							break;
						}
						if (!bIsAuditing) {
							String socketUrl = parser.getSocketUrl();
							LogUtil.logVerbose(TAG, "get room socket success:"+ roomId + "socket=" + socketUrl);
							if (mProgress != null) {
								mProgress.setMessage(getString(R.string.entering_room));
							}
							// The new sender is handed to the member layout, the video layout and
							// any live popup, so all of them send through the same connection.
							if (mMessageMgr == null) {
								mMessageMgr = new ChatSender(this, mRoomId, getApplyId());
								mMessageMgr.setListener(this);
								if (mMemberLayout != null) {
									mMemberLayout.setRoomId(mRoomId);
									mMemberLayout.setRoomApi(mMessageMgr);
								}
								if (roomVideoChatLayout != null) {
									roomVideoChatLayout.setUserId(mRoomId);
									roomVideoChatLayout.setRoomListener(mMessageMgr);
								}
								if (roomOnLivePopupWindow != null) {
									roomOnLivePopupWindow.setSender(mMessageMgr);
								}
							}
							mMessageMgr.connect(socketUrl);
							return;
						}
						if(roomDialog != null)
							roomDialog.dismiss();
						long id = mRoomId;
						switch (roomMode) {
						case 0:
							dialog = MeshowUtil.showMessageDialogWithListener(ChatRoom.this, 
									getString(R.string.room_closed), new FinishActivityOkListener(this));
							break;
						case 2: {
							String title = getString(R.string.app_name);
							boolean isVisitorNow = UserManager.getInstance().isVisitor();
							String positiveText = isVisitorNow ? getString(R.string.room_login_required) : getString(R.string.room_referrer_required);
							String negativeText = isVisitorNow ? getString(R.string.register) : null;
							DialogInterface.OnClickListener positiveListener = isVisitorNow ? new LoginDialogListener(
									this, id) : new ReferrerDialogListener(this,
									id);
							FinishActivityListener negativeListener = new FinishActivityListener(this);
							dialog = MeshowUtil
									.showConfirmDialog(this, title,
											positiveText, negativeText, positiveListener,
											getString(R.string.cancel), negativeListener,
											false);
							break;
						}
						default:
							dialog = null;
							break;
						}
						roomDialog = dialog;
						if(!isVisitor &&  mStockTab >= 0) {
							mStockTab = -1;
						}
						return;
					}
				}
				return;
			}
			showProgress(false);
			if(roomDialog != null)
				roomDialog.dismiss();
			MessageDialogBuilder builder = new MessageDialogBuilder(ChatRoom.this);
			builder.setTitle(R.string.app_name);
			builder.setMessageRes(ErrorCodeMapper.resolveErrorRes(result));
			builder.setCancelable(Boolean.valueOf(false));
			builder.setPositiveButton(R.string.retry, new ChatRoomConnectListener(this));
			builder.setNegativeButton(R.string.cancel, new ChatRoomExitClickListener(this));
			dialog = builder.create();
			dialog.show();
			roomDialog = dialog;
			if(!isVisitor &&  mStockTab >= 0) {
				mStockTab = -1;
			}
			return;
		}
		case 202:
			if (roomOnLivePopupWindow != null) {
				roomOnLivePopupWindow.handleMessage(202, null);
			}
			if (roomVideoChatLayout != null) {
				roomVideoChatLayout.onJsonMessage(202, null);
			}
			return;
		// Pauses playing video; setPaused(false) is applied before pause.
		case 2000:
			if (roomVideoChatLayout != null && roomVideoChatLayout.isPlaying()) {
				roomVideoChatLayout.setPaused(false);
				roomVideoChatLayout.pause(isFinishing());
			}
			return;
		case 2012:
			miGameId = message.getILParam();
			return;
		// The raw command text in HParam is sent only over a connected socket.
		case 2014:
			if (mMessageMgr != null && mMessageMgr.isConnected()) {
				mMessageMgr.send(message.getHParam());
			}
			return;
		case 2023:
			finish();
			return;
		// Looks up the member by the id in LParam and answers the video layout with message 7005,
		// carrying avatarUrl ("" when missing) and sex.
		case 7004: {
			LogUtil.logVerbose("tag", "setAvatatsetAvatat >>> MESSAGE_ROOM_GET_MEMBER_INFO > "+mMemberLayout);
			if(mMemberLayout != null) {
				// LParam must hold a decimal long; otherwise Long.valueOf throws
				// NumberFormatException.
				RoomMember member = mMemberLayout.getMemberInfo(Long.valueOf(message.getLParam()).longValue());
				if (member != null) {
					LogUtil.logVerbose("tag", "setAvatatsetAvatat >>> MESSAGE_ROOM_GET_MEMBER_INFO >  member > "+member.avatarUrl+" > "+member.gender + " > "+roomVideoChatLayout);
				}
				if (member != null && roomVideoChatLayout != null) {
					try {
						JSONObject userJosn = new JSONObject();
						if(member.avatarUrl == null) {
							userJosn.put("avatarUrl", "");
						}else {
							userJosn.put("avatarUrl", member.avatarUrl);
						}
						userJosn.put("sex", member.gender);
						roomVideoChatLayout.onJsonMessage(7005, userJosn);
						return;
					} catch (JSONException e) {
						LogUtil.logDebug(TAG, "roomoveraudiolayout userinfo json error");
						LogUtil.logVerbose("tag", "setAvatatsetAvatat >>> MESSAGE_ROOM_GET_MEMBER_INFO >  error > ");
						return;
					}
				}
			}
			return;
		}
		case 7006:
			if (roomOnLivePopupWindow != null) {
				roomOnLivePopupWindow.handleLiveStop();
			}
			return;
		case 7007:
			if (roomOnLivePopupWindow != null) {
				roomOnLivePopupWindow.handleLiveStart();
			}
			return;
		case 7011:
			showRegLayout();
			return;
		// The mode panel is refreshed only for result code 0.
		case 7012:
		case 40040006:
			LogUtil.logVerbose(TAG, "MESSAGE_ROOM_LIVE_DELAY_REFLASH get");
			if (message.getRc() == 0 && roomModeChooseMachine != null) {
				LogUtil.logVerbose(TAG, "MESSAGE_ROOM_LIVE_DELAY_REFLASH go");
				roomModeChooseMachine.refreshState();
			}
			return;
		case 7013:
			message.getRc();
			// Audio record progress: WParam is the flag, ILParam the duration, HParam the message
			// id, LParam the text and the data the file path.
			onRecordStateChanged(message.getWParam(), message.getILParam(), message.getHParam(), message.getLParam(), (String) message.getData(), 0L);
			return;
		case 7014:
			if (mPubProcesser != null) {
				mPubProcesser.flush();
			}
			return;
		case 7015: {
			ChatMessage chatMessage = (ChatMessage) message.getData();
			if (mRoomBottomView != null) {
				mRoomBottomView.onAudioAdded(chatMessage);
			}
			return;
		}
		case 7016: {
			ChatMessage chatMessage = (ChatMessage) message.getData();
			if (mRoomBottomView != null) {
				mRoomBottomView.onAudioRemoved(chatMessage);
			}
			return;
		}
		case 7029:
			mHandler.sendEmptyMessage(GET_MEMBER_LIST);
			return;
		case 7031:
			if (mPubProcesser != null) {
				mPubProcesser.addStatusLine((String) message.getData());
			}
			return;
		case 7032:
			if (mPubProcesser != null && mPubProcesser.getChatView() != null) {
				// Adds the item straight to the chat view, bypassing mPubProcesser's own add
				// methods.
				mPubProcesser.getChatView().addChatMessage((ChatItem) message.getData(), true);
			}
			return;
		case 7037:
		case 7038:
			if (mPubProcesser != null) {
				mPubProcesser.addStatusLine((String) message.getData());
			}
			return;
		case 7045: {
			// The message is stored in RoomChatState's helper before the flush, so the list
			// includes it.
			RoomChatMessage roomChatMessage = (RoomChatMessage) message.getData();
			RoomChatState.getInstance().getChatHelper().addMessage(roomChatMessage);
			if (mPubProcesser != null) {
				mPubProcesser.flush();
			}
			return;
		}
		case 7047:
			onRoomShareClick(null);
			return;
		// Login result: 0 shows success and starts the fetch unless one is running. Any failure
		// except 1070103 shows a retry/exit dialog, but only while this screen is on top.
		case 10001013: {
			int result = message.getRc();
			if (result == 0) {
				MeshowUtil.showToast(this, R.string.login_success);
				showProgress(false);
				if(!HttpFetchThread.isRunning()){
	                mProgress.setMessage(getString(R.string.connecting_room));
					startToConnectSocket();
				}
				return;
			}
			LogUtil.logInfo(TAG, "msg.getLParam()=="+message.getILParam());
			if(result != 1070103){
            	showProgress(false);
				if(roomDialog != null)
					roomDialog.dismiss();
				LogUtil.logError(TAG, "login failed:"
						+ result);
				if(MeshowUtil.isActivityOnTop(ChatRoom.this)){ 
					MessageDialogBuilder builder = new MessageDialogBuilder(ChatRoom.this);
					builder.setTitle(R.string.app_name);
					builder.setMessageRes(R.string.login_failed);
					builder.setCancelable(Boolean.valueOf(false));
					builder.setPositiveButton(R.string.retry, new RoomRetryClickListener(this));
					builder.setNegativeButton(R.string.exit, new ChatRoomExitListener(this));
					dialog = builder.create();
					dialog.show();
					roomDialog = dialog;
					return;
				}
			}
			return;
		}
		// Only this case leaves the switch with break. Every other case
		// returns, so only this one reaches the follow-result handling after the switch.
		case 10003001:
			break;
		// Result code 0 shows "followed" and sets the card's unfollow state; any other code shows
		// the mapped error.
		case 10003002: {
			int result = message.getRc();
			if (result == 0) {
				MeshowUtil.showToast(this, R.string.followed);
				if (mAnchorInfoManager != null) {
					mAnchorInfoManager.setUnfollowState();
				}
				return;
			}
			MeshowUtil.showToast(this, getString(ErrorCodeMapper.resolveErrorRes(result)));
			return;
		}
		case 10005017:
		case 10005030:
			// needSetPassword is raised on success with a positive ILParam when the user logged in
			// with a type above 0 and has no password, or registered quickly; && binds before ||.
			if (message.getRc() == 0 && message.getILParam() > 0) {
				LogUtil.logVerbose(TAG, "[godeye] ChatRomm onMsg setNeedSetPassWord true");
				if (UserManager.getInstance().getLastLoginType() > 0 && !UserManager.getInstance().isPasswordSet()
						|| UserManager.getInstance().isQuickRegistered()) {
					UserManager.getInstance().setNeedSetPassword(true);
					return;
				}
			}
			return;
		case 10005057:
			// Stealth switch result; the tip dialog appears only while shouldShowStealthTip allows
			// it, and markStealthTipShown records it.
			showProgress(false);
			if (message.getRc() == 0) {
				if (!UserManager.getInstance().isStealthOn()) {
					MeshowUtil.showToast(this, R.string.stealth_off);
				} else {
					MeshowUtil.showToast(this, R.string.stealth_on);
					if (UserManager.getInstance().shouldShowStealthTip()) {
						MessageDialogBuilder builder = new MessageDialogBuilder(this);
						SpannableStringBuilder tipText = new SpannableStringBuilder(getString(R.string.stealth_tip));
						// Colors characters 10 to 14 of the tip with flag 33
						// (SPAN_EXCLUSIVE_EXCLUSIVE); the tip string must be at least 14
						// characters long, or setSpan throws.
						tipText.setSpan(new ForegroundColorSpan(-15613492), 10, 14, 33);
						builder.setTitle(R.string.app_name);
						builder.setSpannedMessage(tipText);
						builder.setMessageColor(getResources().getColor(R.color.highlight_text));
						builder.setPositiveButton(R.string.ok, null);
						builder.create().show();
						UserManager.getInstance().markStealthTipShown();
					}
				}
				// A successful stealth switch relaunches this activity for the same room and mode
				// with stealthSwitch set. Control then returns.
				Intent intent = new Intent(this, ChatRoom.class);
				intent.putExtra("roomId", mRoomId);
				intent.putExtra("roomMode", getIntent().getIntExtra("roomMode", -1));
				intent.putExtra("stealthSwitch", true);
				startActivity(intent);
				return;
			}
			MeshowUtil.showToast(this, R.string.stealth_failed);
			return;
		// An empty HParam sends a synthetic {"TagCode": -1} to isMsgHandled as 10010249, and
		// HParam "1" forwards the data; any other HParam must be numeric, or Integer.valueOf
		// throws.
		case 10006004:
			if (TextUtils.isEmpty(message.getHParam())) {
				JSONObject object = new JSONObject();
				try {
					object.put("TagCode", -1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				isMsgHandled(10010249, object);
				return;
			}
			if (Integer.valueOf(message.getHParam()).intValue() == 1) {
				isMsgHandled(10010249, (JSONObject) message.getData());
			}
			return;
		case 20000008:
			if (message.getRc() == 0) {
				MeshowUtil.showToast(this, R.string.operation_success);
			}
			return;
		case 30040002:
			if (message.getRc() == 0) {
				return;
			}
			return;
		// A non-empty LParam other than "0" is an expire time in milliseconds; on success it is
		// stored, and the toast shows only when it lies in the future. Without one, success sets a
		// non-empty theme on the room and the user. Failures toast for time or content by the same
		// test.
		case 40040001: {
			boolean hasExpireTime = false;
			if (!TextUtils.isEmpty(message.getLParam()) && !message.getLParam().equals("0")) {
				hasExpireTime = true;
			}
			if (message.getRc() == 0) {
				if (hasExpireTime) {
					long expireTime = Long.valueOf(message.getLParam());
					UserManager.getInstance().setExpireTime(expireTime);
					if (expireTime > new Date().getTime()) {
						MeshowUtil.showToast(this, R.string.time_set_success);
					}
					return;
				}
				if (message.getData() != null) {
					String theme = (String) message.getData();
					if (!TextUtils.isEmpty(theme) && mRoomHolder != null) {
						mRoomHolder.setRoomTheme(theme);
						UserManager.getInstance().setRoomTheme(theme);
						MeshowUtil.showToast(this, R.string.content_set_success);
						return;
					}
				}
				return;
			}
			if (hasExpireTime) {
				MeshowUtil.showToast(this, R.string.time_set_failed);
				return;
			}
			MeshowUtil.showToast(this, R.string.content_set_failed);
			return;
		}
		// The wait dialog hides first; code 0 with a panel refreshes it, and anything else toasts
		// the mapped error.
		case 40040007:
			hideWaitDialog();
			if (message.getRc() == 0 && roomModeChooseMachine != null) {
				roomModeChooseMachine.refreshState();
				return;
			}
			MeshowUtil.showToast(this, ErrorCodeMapper.resolveErrorRes(message.getRc()));
			return;
		default:
			return;
		}
		// follow result
		int result = message.getRc();
		// Code 0 confirms the follow and sets the card's follow state; any other code shows the
		// mapped error toast.
		if (result != 0) {
			MeshowUtil.showToast(this, getString(ErrorCodeMapper.resolveErrorRes(result)));
		} else {
			LogUtil.logInfo(TAG, "follow success");
			MeshowUtil.showToast(this, getString(R.string.follow_success));
			if (mAnchorInfoManager != null) {
				mAnchorInfoManager.setFollowState();
			}
		}
	}
	
	// Flag 2 finds the message by file path, stamps the time, translation and state 2 on both the
	// message and the chat handler, and refreshes its status line; other flags refresh the line
	// keyed by fromUIDID.
	private void onRecordStateChanged(int flag, int recordTime, String fromUIDID,
			String resultString, String filePath , long time) {
			LogUtil.logDebug(TAG, "recordXXF >>> " + "state > " + flag + " time > "
								+ recordTime + " messageId  >" + fromUIDID + " translation > "
								+ resultString + " url > " + filePath);
			if (mPubProcesser != null ) {
				if (flag == 2) { 
					ChatMessage msg = RoomChatState.getInstance().getChatHelper().getChatHandler().findByTarget(filePath);
					if (msg != null) {
						msg.setTime(time);
						msg.setTranslation(resultString);
						msg.setState(2);
						RoomChatState.getInstance().getChatHelper().getChatHandler().setMessageStatus(msg.getMessageId(), 2);
					}
					LogUtil.logDebug(TAG, "onRecordStateChanged,AudioMessage = " + msg);
					if (msg != null) {
						mPubProcesser.addStatusLine(msg.getMessageId());
					}
				} else {
					mPubProcesser.addStatusLine(fromUIDID);
				}
			}
	}
	
	@Override
	public void onParkListMessage(ArrayList parkList) {
	}
	@Override
	public void onSeatListMessage(ArrayList seatList) {
	}
	
	/**
	 * prepare the SharePopLayout data when the RoomHolder info has complete
	 */
	private void prepareSharePortraitUrl() {
		// Needs mRoomHolder. The file name is the avatar folder plus the URL's hashCode, so the
		// same URL always maps to the same file.
		if (mRoomHolder.getPortraitUrl()!= null) {
			String filename = AppPaths.avatarDir + mRoomHolder.getPortraitUrl().hashCode();
			DownloadTask task = new DownloadTask(mRoomHolder.getPortraitUrl(), filename);
			DownloadManager2.getInstance().startDownload(task);
		}
	}
	
	// Mode 5 moves gift effects onto hdVideoView; any other mode moves them onto the normal
	// layout.
	public void roomModeChange(int mode) {
		if (mode == 5) {
			if (giftPlayer != null) {
				giftPlayer.setParentLayout((RelativeLayout) hdVideoView);
			}
		} else if (giftPlayer != null) {
			giftPlayer.setParentLayout(roomNormalLayout);
		}
	}
	
	// Room info means entry worked: the password prompt closes, visitors get a login prompt in two
	// minutes, and the room init command is sent. Without owner info SHOW_ERROR is posted.
	// Otherwise the owner becomes mRoomHolder, a chat target and the gift target, the guide is
	// chosen, and the gift version command for the current category is sent.
	@Override
	public void onRoomInfo(RoomOwnerParser parser) {
		if (passwordDlg != null) {
			passwordDlg.dismiss();
			passwordDlg = null;
		}
		if (isVisitor) {
			Message message = mHandler.obtainMessage(SHOW_REG_LAYOUT);
			mHandler.sendMessageDelayed(message, WAIT_TO_LOGIN_TIME);
		}
		LogUtil.logInfo(TAG, "Setting.getInstance().getFollowsCount()==" + UserManager.getInstance().getFollowsCount());
		LogUtil.logInfo(TAG, "Setting.getInstance().getUserId()=" + UserManager.getInstance().getUserId());
		mMessageMgr.send(ChatMessageFactory.createRoomInitCmd());
		SessionInfo owner = parser.getOwner();
		if (owner == null) {
			LogUtil.logError(TAG, "no any roomowner info");
			Message message = mHandler.obtainMessage(SHOW_ERROR);
			message.arg1 = R.string.room_owner_info_error;
			if (mHandler != null) {
				mHandler.sendMessage(message);
			}
		} else {
			mRoomHolder = new SessionInfo(owner);
			if (roomVideoChatLayout.getHdTopBarManager() != null) {
				roomVideoChatLayout.getHdTopBarManager().updateRoomInfo(mRoomHolder);
				RoomMember anchor = new RoomMember();
				anchor.userId = mRoomHolder.getUserId();
				anchor.userName = mRoomHolder.getNickname();
				roomVideoChatLayout.getHdTopBarManager().showChatMessage(anchor);
			}
			if (mAnchorInfoManager != null) {
				mAnchorInfoManager.setUserInfo(mRoomHolder);
			}
			UserManager.getInstance().setLastRoomId(mRoomId);
			roomTopBarManager.setRoomInfo(mRoomHolder, !bPreviewMode);
			// Guide choice for viewers not in fast-speaking mode: first guide not yet shown → 3;
			// otherwise second guide not yet shown in a public room → 5; otherwise none. For
			// owners isGuildShowing stays as it was.
			if (!isActor() & !bFastSpeaking) {
				int guideType;
				if (!UserManager.getInstance().isFirstGuideShown()) {
					guideType = 3;
				} else if (!UserManager.getInstance().isSecondGuideShown() && getRoomMode() == ROOM_MODE_PUBLIC) {
					guideType = 5;
				} else {
					guideType = -1;
				}
				if (guideType != -1) {
					isGuildShowing = true;
					mHandler.obtainMessage(SHOW_GUIDE_LAYER, guideType, 0).sendToTarget();
				} else {
					isGuildShowing = false;
				}
			}
			Message message = mHandler.obtainMessage(HIDE_FLY_WAY_VIEW);
			mHandler.sendMessage(message);
			prepareSharePortraitUrl();
			if (roomVideoChatLayout != null) {
				roomVideoChatLayout.setRoomInfo(mRoomHolder);
			}
			if (mRoomHolder.getUserId() != UserManager.getInstance().getUserId()) {
				RoomMember chatTo = new RoomMember(mRoomHolder.getUserId(), mRoomHolder.getNickname());
				if (!mChatToList.contains(chatTo)) {
					mChatToList.add(chatTo);
				}
			}
			RoomMember sendTo = new RoomMember(mRoomHolder.getUserId(), mRoomHolder.getNickname());
			if (!mSendToList.contains(sendTo)) {
				mSendToList.add(new RoomMember(sendTo));
			}
			mCurSendTo.userId = mRoomHolder.getUserId();
			mCurSendTo.userName = mRoomHolder.getNickname();
			String cmd = ChatMessageFactory.createGiftVersionCmd(GiftManager.getInstance().getCurrentCategory());
			mMessageMgr.send(cmd);
		}
	}
	
	// Negative amounts are ignored, while 0 is stored.
	@Override
	public void onMoneyUpdate(long money) {
		if (money >= 0) {
			UserManager.getInstance().setMoney(money);
			if (roomVideoChatLayout.getHdTopBarManager() != null) {
				roomVideoChatLayout.getHdTopBarManager().refreshMoney();
			}
		}
	}
	
	// Tag 24 shows the channel-restart dialog and closes the socket. Tag 2, and tag 112 in
	// one-to-one mode, are ignored. Any other tag closes the socket and posts SHOW_ERROR with a
	// bare exception, keeping its details only if none were saved; for example, tag 5 then tag 7
	// keeps tag 5 until onNewIntent.
	@Override
	public void onForceExit(int forceTag, String forceTitle, String forceMsg, String forcePositiveStr,
			String forcePositiveUrl, String forceCancelStr, String forceCancelUrl) {
		LogUtil.logVerbose(TAG, "onForceExit " + forceTag);
		LogUtil.logInfo(TAG, "title " + forceTitle);
		LogUtil.logInfo(TAG, "msg " + forceMsg);
		LogUtil.logInfo(TAG, "positiveStr " + forcePositiveStr);
		LogUtil.logInfo(TAG, "positiveUrl " + forcePositiveUrl);
		LogUtil.logInfo(TAG, "cancelStr " + forceCancelStr);
		LogUtil.logInfo(TAG, "cancelUrl " + forceCancelUrl);
		showProgress(false);
		if (forceTag == 24) {
			mHandler.sendEmptyMessage(SHOW_CHANNEL_RESTART_DLG);
			if (mMessageMgr != null) {
				mMessageMgr.close();
			}
		} else if (forceTag != 2 && (forceTag != 112 || getRoomMode() != ROOM_MODE_OTO)) {
			// The parameters shadow the fields, so this. selects the stored copies.
			if (this.forceTag == 0) {
				this.forceMsg = forceMsg;
				this.forceTag = forceTag;
				this.forceTitle = forceTitle;
				this.forcePositiveStr = forcePositiveStr;
				this.forcePositiveUrl = forcePositiveUrl;
				this.forceCancelStr = forceCancelStr;
				this.forceCancelUrl = forceCancelUrl;
			}
			if (mMessageMgr != null) {
				mMessageMgr.close();
			}
			Message message = mHandler.obtainMessage(SHOW_ERROR);
			message.obj = new Exception();
			mHandler.sendMessage(message);
		}
	}
	
	public String getAnnouncent(){
		return mRoomNoticeString;
	}
	// Returns true when the video layout or the live popup took over with a confirmation, and
	// callers stop when it does; an active live call always forces true.
	public boolean showStopLiveDlg(ResultCallback callback){
		return showStopLiveDlg( callback,false);
	}
	public boolean showStopLiveDlg(ResultCallback callback,boolean nochange){
		boolean isConfirm;
		if (roomVideoChatLayout != null) {
			isConfirm = roomVideoChatLayout.showConfirmDialog(callback);
			if (roomOnLivePopupWindow != null
					&& roomOnLivePopupWindow.getCallState() >= 0) {
				isConfirm = true;
				roomOnLivePopupWindow.showConfirmDialog(callback);
			}
		} else {
			isConfirm = false;
		}
		return isConfirm;
	}
	// Kept in channelRestartDlg so onError returns early while it shows; neither back nor an
	// outside tap closes it.
	final void showChannelRestartDlg() {
		MessageDialogBuilder builder = new MessageDialogBuilder(ChatRoom.this);
		builder.setMessageRes(R.string.channel_restart_message);
		builder.setPositiveButton(R.string.channel_restart_retry, new ChannelRestartRetryClickListener(this));
		builder.setNegativeButton(R.string.channel_restart_exit, new ChannelRestartExitClickListener(this));
		builder.setCancelable(Boolean.valueOf(false));
		builder.setCanceledOnTouchOutside(false);

		channelRestartDlg = builder.create();
		channelRestartDlg.show();
	}
	
	// Posts GiftLimitRunnable so the limit message is handled on the handler's thread.
	@Override
	public void onGiftSendLitmited(int msgCode) {
		GiftLimitRunnable runnable = new GiftLimitRunnable(this, msgCode);
		mHandler.post(runnable);
	}
	
	// The greeting is added to the chat only in HD rooms. When the user owns the room, the sender
	// is the user (id only) and the target is everyone; otherwise the owner greets the user.
	@Override
	public void onWelcomeMsg(String msg) {
		if (mRoomHolder != null) {
			RoomMember from = new RoomMember();
			RoomMember to = new RoomMember();
			long id = UserManager.getInstance().getUserId();
			if (mRoomHolder.getUserId() == id) {
				from.userId = id;
				to.userName = getString(R.string.everyone);
				to.userId = -1;
			} else {
				from.userName = mRoomHolder.getNickname();
				from.userId = mRoomHolder.getUserId();
				to.userId =id;
			
			}
			if(isHD){
				mPubProcesser.addChatMessage(from, false, msg, 0);
			}
		
		}
	}
	
	// The video layout always receives the message, and the live popup decides the return value
	// when it exists. For tag 10010250, "a" 0 hides the loading dialog, while "a" 2 restarts video
	// for a one-to-one viewer and queues WATER_PRINTER_ACTION; a missing "a" is caught as
	// JSONException.
	@Override
	public boolean isMsgHandled(int msgTag, JSONObject jsonData) {
		boolean isHandled = roomVideoChatLayout.onJsonMessage( msgTag, jsonData);
		boolean result = roomOnLivePopupWindow != null ? roomOnLivePopupWindow.handleMessage(msgTag, jsonData) : isHandled;
		if(msgTag == 10010250){
			try {
				if(jsonData.getInt("a") == 0) {
					showProgress(false);
				} else if(jsonData.getInt("a") == 2) {
					if (getRoomMode() == ROOM_MODE_OTO && !isActor()) {
						roomVideoChatLayout.restartVideo();
					}
					mHandler.sendEmptyMessage(WATER_PRINTER_ACTION);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	// Run before a login flow: it cancels the delayed login panel and closes any popup.
	public void beforeLogin() {
		if (mHandler != null) {
			mHandler.removeMessages(SHOW_REG_LAYOUT);
		}
		if(mRoomPoper != null){
			mRoomPoper.dismiss();
		}
	}
	
	// Refreshes an open gift popup and the HD top bar's gift list when gift info arrives.
	@Override
	public void onGiftInfo() {
		if (mRoomPoper!= null
				&& mRoomPoper.isShowing()
				&& mRoomPoper.getLayout() instanceof RoomGiftPop) {
			if (mRoomPoper.getLayout() instanceof GiftPopLayout) {
				((GiftPopLayout) mRoomPoper.getLayout()).requestRefresh();
			} else {
				((RoomGiftPop) mRoomPoper.getLayout()).resetSelection();
			}
		}
		if (roomVideoChatLayout.getHdTopBarManager() != null) {
			roomVideoChatLayout.getHdTopBarManager().refreshGifts();
		}
	}
	
	// Packs the four strings into a map under "title", "msg", "positiveStr" and "positiveUrl" for
	// SHOW_ROOM_TIPS_DIALOG.
	@Override
	public void onRoomTipsDialog(String title, String msg, String positiveStr, String positiveUrl) {
		HashMap dialogMap = new HashMap();
		dialogMap.put("title", title);
		dialogMap.put("msg", msg);
		dialogMap.put("positiveStr", positiveStr);
		dialogMap.put("positiveUrl", positiveUrl);
		Message roomTipsMsg = mHandler.obtainMessage(SHOW_ROOM_TIPS_DIALOG);
		roomTipsMsg.obj = dialogMap;
		mHandler.sendMessage(roomTipsMsg);
	}
	
	// The text is converted by HtmlConverter here, before it reaches the handler, with arg1 0.
	@Override
	public void onDialogMessage(String jsonMsg) {
		LogUtil.logInfo(TAG, "onDialogMessage " + jsonMsg);
		Message msg = mHandler.obtainMessage(SHOW_DIALOG);
		msg.arg1 = 0;
		msg.obj = HtmlConverter.convert(jsonMsg);
		mHandler.sendMessage(msg);
	}

	// The text travels in obj with arg1 0, unlike the resource-based toasts, which set arg1.
	@Override
	public void onToastMessage(String msg) {
		Message toastMsg = mHandler.obtainMessage(SHOW_TOAST);
		toastMsg.obj = msg;
		mHandler.sendMessage(toastMsg);
	}

	@Override
	public void onRoomConfig(int roomConfig) {
		LogUtil.logVerbose(TAG, "onRoomConfig " + roomConfig);
		
	}
	
	@Override
	public void onPublicHistoryMessage(ArrayList historyItems) {
		mPubProcesser.refreshItems(historyItems);
	}

	// Only when needFlush is true: AppMessage 2009 is sent, then the given list is sorted in place
	// with ChatItemComparator.
	@Override
	public void onPrivateHistoryMessage(ArrayList historyItems, boolean needFlush) {
		if (needFlush) {
			MessageBus.getInstance().sendMessage(
					new AppMessage(2009, 0, 0, null, null, null));
			Collections.sort(historyItems, new ChatItemComparator());
		}
	}
	
	// The user's own name on either side becomes the "myself" string, and the text is added as a
	// speak line.
	@Override
	public void onRoomInspectorRemind(ChatMessageParser chatMessage) {
		LogUtil.logVerbose(TAG, "==>onRoomInspectorRemind");
		if (mPubProcesser != null) {
			RoomMember from = chatMessage.getSender();
			RoomMember to = chatMessage.getReceiver();
			long id = UserManager.getInstance().getUserId();
			if (from != null && from.userId == id) {
				from.userName = getString(R.string.myself);
			}
			if (to != null && to.userId == id) {
				to.userName = getString(R.string.myself);
			}
			 mPubProcesser.addSpeakMessage(from, chatMessage.getContent());
		}
	}
	
	// Applies the same renaming as the remind case and adds the text as a private line.
	@Override
	public void onRoomInspectorWarning(ChatMessageParser chatMessage) {
		LogUtil.logVerbose(TAG, "==>onRoomInspectorWarning");
		if (mPubProcesser != null) {
			RoomMember from = chatMessage.getSender();
			RoomMember to = chatMessage.getReceiver();
			long id = UserManager.getInstance().getUserId();
			if (from != null && from.userId == id) {
				from.userName = getString(R.string.myself);
			}
			if (to != null && to.userId == id) {
				to.userName = getString(R.string.myself);
			}
	            mPubProcesser.addPrivateMessage(from, chatMessage.getContent());
		}
	}

	// When the top bar has finished hiding, a visible flying marquee is shown again through
	// SHOW_FLY_WAY_VIEW.
	@Override
	public void onHideBarEnd(boolean isHide) {
	    if (mFlyWayMarqueeView != null && mFlyWayMarqueeView.isVisible()) {
	        Message message = mHandler.obtainMessage(SHOW_FLY_WAY_VIEW);
	        mHandler.sendMessage(message);
	    }
	}
	
	
	// Resets the selection in an open gift popup and, when isShowError is true, dismisses the
	// popup through GIFT_POP_DISMISS.
	@Override
	public void onStockGiftInfo(boolean isShowError) {
		if (mRoomPoper!= null
				&& mRoomPoper.isShowing()
				&& mRoomPoper.getLayout() instanceof RoomGiftPop) {
			RoomGiftPop popLayout = (RoomGiftPop) mRoomPoper.getLayout();
			popLayout.resetSelection();
			if(isShowError)
				mHandler.sendEmptyMessage(GIFT_POP_DISMISS);
		}
	}
	
	// Resets an open gift popup and shows the insufficient-stock dialog for the gift.
	@Override
	public void onStockGiftInSufficient(TimedGift gift) {
		if (mRoomPoper!= null
				&& mRoomPoper.isShowing()
				&& mRoomPoper.getLayout() instanceof RoomGiftPop) {
			RoomGiftPop popLayout = (RoomGiftPop) mRoomPoper.getLayout();
			popLayout.resetSelection();
			popLayout.showGiftDialog(gift);
		}
	}
	
	@Override
	public void StockGiftInsufficient() {
		LogUtil.logDebug(TAG, "=========== isGiftSending false 3 ");
	}
	
	// Visitors only: remembers retryAction in mStockTab, closes the popup and opens the login
	// panel.
	public void LoginForStockGift(int retryAction) {
		if (isVisitor) {
			mStockTab = retryAction;
			mRoomPoper.dismiss();
			showRegLayout();
		}
	}

	// Only logs whether the new orientation is landscape or portrait; no layout is rebuilt.
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			LogUtil.logInfo(TAG, "横屏");
		}
		else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			LogUtil.logInfo(TAG, "竖屏");
		}
		
	}
	@Override
	public boolean isRoomInfoPopShowing(){
		return false;
	}
	
	
	public int getGameId() {
		return miGameId;
	}
	
	public boolean isSocketConnect() {
		return mMessageMgr != null && mMessageMgr.isConnected();
	}
	public PopLayoutController getmRoomPoper() {
		return mRoomPoper;
	}
	public void setmRoomPoper(PopLayoutController mRoomPoper) {
		this.mRoomPoper = mRoomPoper;
	}
	public RoomOnLivePopupWindow getRoomOnLivePopupWindow() {
		return roomOnLivePopupWindow;
	}
	public RelativeLayout getRootViewLayout() {
		return rootViewLayout;
	}
	public RelativeLayout getRoomNormalLayout() {
		return roomNormalLayout;
	}
	public View getHdVideoView() {
		return hdVideoView;
	}
	public RoomVideoChatLayout getRoomVideoChatLayout() {
		return roomVideoChatLayout;
	}
	public AutoHideController getRoomTopBarManager() {
		return roomTopBarManager;
	}
	public RoomUserCard getAnchorInfoManager() {
		return mAnchorInfoManager;
	}
	boolean isGuildShowing = false;
	public boolean getIsGuidShowing() {
		return isGuildShowing;
	}
	public SessionInfo getmRoomHolder() {
		return mRoomHolder;
	}
	public int getRoomMemTotalCount() {
		return mRoomMemTotalCount;
	}
	// Pauses and hides both marquees.
	public void isHDHideGif() {
		if (mFlyWayMarqueeView != null) {
			mFlyWayMarqueeView.onPause();
			mFlyWayMarqueeView.setVisibility(View.GONE);
		}
		if (mGiftWinMarqueeView != null) {
			mGiftWinMarqueeView.onPause();
			mGiftWinMarqueeView.setVisibility(View.GONE);
		}
	}
	// Each marquee returns only if it is hidden, and the flying one also waits while the top bar
	// shows.
	public void isHDShowGif() {
		if (mFlyWayMarqueeView != null && !mFlyWayMarqueeView.isVisible() && !roomTopBarManager.isBarShown()) {
			mFlyWayMarqueeView.onResume();
			mFlyWayMarqueeView.setVisibility(View.VISIBLE);
		}
		if (mGiftWinMarqueeView != null && !mGiftWinMarqueeView.isVisible()) {
			mGiftWinMarqueeView.onResume();
			mGiftWinMarqueeView.setVisibility(View.VISIBLE);
		}
	}
	
	// HD mode means live quality 5 for the current network type, the value examineRoomSharpMode
	// stored.
	private boolean isHDMode(){
		int iLiveQuality = -1;

		if (MeshowUtil.is2GNetwork(ChatRoom.this)) {
			iLiveQuality = UserManager.getInstance()
					.getMobileLiveQuality();
		} else {
			iLiveQuality = UserManager.getInstance()
					.getWifiLiveQuality();
		}

		return iLiveQuality == 5 ;
	}
	
	public GiftEffectPlayer getGiftPlayer() {
		return giftPlayer;
	}
	// Uses the same quality test as isHDMode: 5 means full screen.
	public void hasSystemTitleBar() {
		int iLiveQuality = -1;

		if (MeshowUtil.is2GNetwork(ChatRoom.this)) {
			iLiveQuality = UserManager.getInstance()
					.getMobileLiveQuality();
		} else {
			iLiveQuality = UserManager.getInstance()
					.getWifiLiveQuality();
		}
		
		if (iLiveQuality == 5) {
			/* Make it a full screen activity */
			screenFull(true);

		} else {
			screenFull(false);
		}
	}
	// Full screen sets FLAG_FULLSCREEN through the window attributes and adds
	// FLAG_LAYOUT_NO_LIMITS, and the other branch clears both. The parameter shadows the isHD
	// field and does not change it.
	public void screenFull(boolean isHD) {
		if (isHD) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(lp);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		} else {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(lp);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
	}
	
	public View getVideoRootView() {
		return videoRootView;
	}
	public CountdownOverlay getAudioAnimManager() {
		return roomAudioAnimManager;
	}
	
	public boolean isHD() {
		return isHD;
	}
	
	public void setHD(boolean isHD) {
		this.isHD = isHD;
	}
	
	public boolean isVertical() {
		return isVertical;
	}
	
	public void setVertical(boolean isVertical) {
		this.isVertical = isVertical;
	}
	
	public int getCurrentPreviewMode() {
		return currentPreviewMode;
	}
	
	public RoomInfoPanel getRoomModeChooseMachine() {
		return roomModeChooseMachine;
	}
	
	public String getPassword() {
		return authPassword;
	}
	
	// For an owner in preview, the mode panel's stub is inflated; a ViewStub leaves the hierarchy
	// once inflated, so a later lookup returns null and the panel is not built twice. The method
	// returns whether the preview path ran.
	private boolean examineRoomModeChooseMachine() {
		boolean shown;
		if (isActor() && bPreviewMode) {
			if (mRoomBottomView != null) {
				mRoomBottomView.showPreviewBar();
			}
			ViewStub stub = (ViewStub) findViewById(R.id.room_mode_choose_stub);
			if (stub != null) {
				stub.inflate();
				roomModeChooseMachine = new RoomInfoPanel(this, findViewById(R.id.room_mode_choose_layout), mWeiboUtil);
				setRoomModeChooseListener(new ChatRoomPreviewListener(this));
			}
			shown = true;
		} else {
			if (mRoomBottomView != null) {
				mRoomBottomView.showNormalBar();
			}
			shown = false;
		}
		return shown;
	}
	
	protected void setRoomModeChooseListener(PanelListener listener) {
		if (roomModeChooseMachine != null) {
			roomModeChooseMachine.setListener(listener);
		}
	}
	
	// Leaves preview, clearing the flag first so reflashBottomView shows the normal bar. The live
	// session starts with the chosen mode, then both connect paths run; the second skips its fetch
	// while HttpFetchThread.isRunning() reports the first one as running.
	final void actorPrepareLive() {
		bPreviewMode = false;
		startCountDown();
		reflashBottomView();
		UserManager.getInstance().startLiveSession();
		UserManager.getInstance().setLiveMode(currentPreviewMode);
		onCreateToConnectSocket(true);
		onResumeToConnectSocket(true);
	}
	
	protected void doActorStartLive(){
		if (roomVideoChatLayout != null) {
			roomVideoChatLayout.restartVideo();
		}
	}
	
	protected void playUserVideo(RankedItem item) {
		if(roomVideoChatLayout != null){
			roomVideoChatLayout.onRankedItem(item);
		}
	}
	
	// Synchronized together with isUserStarted, so two taps cannot both start. Without a sender
	// the flag is reset and the method returns, and once started it returns at once. Devices below
	// API 14 only get a toast; otherwise the popup is created if needed and opened, and the
	// user-live command for groupId is sent.
	protected synchronized void doUserStartLive(int groupId) {
		if (mMessageMgr == null) {
			isUserStarted = false;
			return;
		}
		if(isUserStarted)
			return;
		
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			MeshowUtil.showToast(this, R.string.system_version_too_low);
		} else {
			isUserStarted = true;
			if(roomOnLivePopupWindow == null)
				createRoomOnlivePopupWindow();
			roomOnLivePopupWindow.openLiveController();
			String cmd = ChatMessageFactory.createUserLiveCmd(groupId);
			mMessageMgr.send(cmd);
		}
	}
	protected boolean isUserStarted = false;
	
	// The follow button and text reflect UserManager's follow state for mRoomId.
	public void initHDFollowView() {
		boolean isUserFollowed = UserManager.getInstance().isFollowed(mRoomId);
		ImageView followBtn = (ImageView) hdVideoView.findViewById(R.id.hd_follow_btn);
		TextView followText = (TextView) hdVideoView.findViewById(R.id.hd_follow_text);

		if (isUserFollowed) {
			followBtn.setImageResource(R.drawable.hd_followed);
			followText.setText(R.string.followed);
		} else {
			followBtn.setImageResource(R.drawable.hd_follow);
			followText.setText(R.string.follow);
		}
	}
	
	public void initHDSubscriptionView(boolean isSubscribe) {
		ImageView subscriptionBtn = (ImageView) hdVideoView.findViewById(R.id.hd_subscription_btn);
		TextView subscriptionTxt = (TextView) hdVideoView.findViewById(R.id.hd_subscription_text);

		if (isSubscribe) {
			subscriptionBtn.setImageResource(R.drawable.hd_subscribed);
			subscriptionTxt.setText(R.string.subscribed);
		} else {
			subscriptionBtn.setImageResource(R.drawable.hd_subscribe);
			subscriptionTxt.setText(R.string.subscribe);
		}
	}
	
	// A single dialog is reused and only its message changes between calls; back can cancel it,
	// but an outside tap cannot.
	public void showWaitDialog(String message) {
		if (mUploadProgressDialog == null) {
			mUploadProgressDialog = new CustomProgressDialog(this);
			mUploadProgressDialog.setCanceledOnTouchOutside(false);
			mUploadProgressDialog.setCancelable(true);
		}
		mUploadProgressDialog.setMessage(message);
		if (!mUploadProgressDialog.isShowing()) {
			mUploadProgressDialog.show();
		}
	}
	
	protected void hideWaitDialog() {
		if (mUploadProgressDialog != null && mUploadProgressDialog.isShowing()) {
			mUploadProgressDialog.dismiss();
		}
	}
	
	// Only one timer exists at a time: RoomLiveDelayRefreshTask runs immediately and then every
	// 5000 ms on the Timer's thread.
	private void startCountDown() {
		if (mLimitTimer == null) {
			mLimitTimer = new Timer();
			mLimitTimeTask = new RoomLiveDelayRefreshTask(this);
			mLimitTimer.schedule(mLimitTimeTask, 0, 5000);
		}
	}
	
	// A cancelled Timer cannot schedule again, so it is dropped here and startCountDown creates a
	// new one.
	private void stopCountDown() {
		if (mLimitTimer != null) {
			mLimitTimer.cancel();
			mLimitTimer = null;
		}
		if (mLimitTimeTask != null) {
			mLimitTimeTask.cancel();
			mLimitTimeTask = null;
		}
	}
	
	@Override
	public void onVideoUpdate(String userId, boolean isUpdating) {
		// Only for the id equal to AppPaths.lastErrorTime, once updates stop and while the room is
		// live, it builds a 10010250 object with "a" set to 0.
		if (userId.equals(String.valueOf(AppPaths.lastErrorTime)) && !isUpdating && isLive()) {
			JSONObject object = new JSONObject();
			try {
				object.put("MsgTag", 10010250);
				object.put("a", 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	// Room modes 1, 2 and 4 count as live; without a video layout the room is not live.
	private boolean isLive() {
		boolean live = false;
		if (roomVideoChatLayout != null) {
			int state = roomVideoChatLayout.getRoomMode();
			if (state == 1 || state == 2 || state == 4) {
				live = true;
			}
		}
		return live;
	}
	
	// A non-zero mode stops the countdown overlay and shows its cover. The mode then goes to the
	// video layout and the bottom bar refreshes, and the overlay is stopped again for every mode.
	protected void setPreviewMode(int currentPreviewMode) {
		this.currentPreviewMode = currentPreviewMode;
		if (this.currentPreviewMode != 0 && roomAudioAnimManager != null) {
			roomAudioAnimManager.stop();
			roomAudioAnimManager.showCover();
		}
		if (roomVideoChatLayout != null) {
			roomVideoChatLayout.setPreviewMode(this.currentPreviewMode);
		}
		reflashBottomView();
		if (roomAudioAnimManager != null) {
			roomAudioAnimManager.stop();
		}
	}
	
	// Ownership test used throughout this class: the room id equals the user's id.
	public boolean isActor() {
		return mRoomId == UserManager.getInstance().getUserId();
	}
	public boolean canUpdateHistory() {
		return true;
	}
}
