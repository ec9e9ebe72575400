/*
 * Chat screen for one contact. It reads the contact id from the launching intent, gets the
 * Conversation from ChatManager, shows its messages in a ListView through ChatMessageAdapter, and
 * sends text, image and blacklist packets through XmppManager. MessageBus events arrive in onMsg,
 * which mostly turns each numeric type into a code posted on mHandler, so list refreshes, scrolls
 * and toasts are handed to the handler instead of being done inline. Image sending runs through
 * ImageMessageSender, which calls back here to build, send, reschedule and store image messages.
 * Camera and gallery results open a full-screen preview.
 */
package com.galmeto.meshow.chat.activity;

import com.galmeto.meshow.R;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.xmpp.message.TextBody;
import com.galmeto.xmpp.message.ImageBody;
import com.galmeto.xmpp.message.xmpp.BlacklistAddIq;
import com.galmeto.xmpp.message.xmpp.BlacklistRemoveIq;
import com.galmeto.xmpp.message.xmpp.ChatMessage;
import com.galmeto.xmpp.parser.MessageParser;
import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.account.LoginHelper;
import com.galmeto.meshow.roomchat.RoomAudioPlayer;
import com.galmeto.meshow.cache.ChatDatabase;
import com.galmeto.meshow.chat.adapter.ChatMessageAdapter;
import com.galmeto.meshow.chat.manager.ChatManager;
import com.galmeto.meshow.chat.manager.ChatResendTimer;
import com.galmeto.meshow.chat.manager.ContactManager;
import com.galmeto.meshow.chat.manager.ImageMessageListener;
import com.galmeto.meshow.chat.manager.ImageMessageSender;
import com.galmeto.meshow.chat.model.ChatItem;
import com.galmeto.meshow.chat.model.ChatTextItem;
import com.galmeto.meshow.chat.model.Conversation;
import com.galmeto.meshow.chat.task.ChatDeleteThread;
import com.galmeto.meshow.chat.task.ChatSaveThread;
import com.galmeto.meshow.chat.view.ChatButtomView;
import com.galmeto.meshow.chat.view.ChatInputListener;
import com.galmeto.meshow.chat.view.ImageChoiceListener;
import com.galmeto.meshow.chat.view.ImageChoiceView;
import com.galmeto.meshow.http.ServerConfig;
import com.galmeto.meshow.xmpp.XmppManager;
import com.galmeto.meshow.xmpp.XmppPacketBuilder;
import com.galmeto.meshow.room.ChatBridge;
import com.galmeto.meshow.room.chat.NameClickListener;
import com.galmeto.meshow.room.record.FullScreenDialog;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.image.ImageCache;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoadListener;
import com.galmeto.meshow.util.image.ImageLoader;
import com.galmeto.meshow.util.image.ImageWorker;
import com.galmeto.meshow.widget.ActionCallback;
import com.galmeto.meshow.widget.ActionSheetDialog;
import com.galmeto.meshow.widget.AnimProgressBar;
import com.galmeto.meshow.widget.CustomProgressDialog;
import com.galmeto.meshow.widget.ImageLoaderManager;
import com.galmeto.meshow.widget.MessageDialogBuilder;
import com.galmeto.meshow.widget.PullToRefresh;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements the input-bar, image-sender and message-bus callback interfaces, so all three report
 * to this activity.
 */
public class MessageActivity extends Activity implements
		View.OnClickListener, ImageMessageListener, ChatInputListener, MessageListener {
	/**
	 * The extra holds a long contact id read with getLong and default 0, and initData rejects 0,
	 * so a missing extra and an explicit 0 behave the same.
	 */
	public static final String KEY_CHAT_USER_ID = "roomId";
	public static final String KEY_ACTION = "talk.message";
	/**
	 * checkMessage threshold. A null list or one with fewer than 20 messages starts ChatSaveThread
	 * and sets loadHistpry. Twenty or more starts ChatDeleteThread instead.
	 */
	public static final int FIRST_GET_COUNT = 20;
	final String TAG = MessageActivity.class.getName();
	ChatMessageAdapter mAdapter;
	ViewGroup mRootView;
	int mFirstItem = 0;
	int mVisibleItem = 0;
	int mTotalItem = 0;
	/**
	 * Starts true. onMsg reads it for type 7020: when true it posts a scroll to the bottom,
	 * otherwise it bumps mUnreadCount and posts the unread refresh.
	 */
	boolean isButtom = true;
	/**
	 * Consumed by scrollToLast. When set, it is cleared and a full refresh-and-scroll is posted
	 * instead of only selecting the last row.
	 */
	boolean hasChanged = false;
	/**
	 * Raised by one for each 7020 event while not at the bottom, reset to zero by hideTip, and
	 * shown capped at "99+" by setCount.
	 */
	private int mUnreadCount = 0;
	Conversation mContactInfo;
	TextView mTxtTitle;
	private ImageView mBtnBack;
	ListView mListView;
	ChatButtomView mFunctionView;
	ImageMessageSender mImageSendHelper;
	/**
	 * Compared with Build.BRAND in pickGalleryAvatar to choose ACTION_PICK over
	 * ACTION_GET_CONTENT.
	 */
	private final String BRANDS = "Xiaomi";

	boolean loadHistpry = false;
	/**
	 * Created during field initialization. Every refresh, scroll and toast that onMsg asks for is
	 * posted here as a what code.
	 */
	Handler mHandler = new MessageActivityHolder(this);
	private ImageView mBtnMore;
	private PullToRefresh mReflash;
	Button mBtnUnread;
	
	private AnimProgressBar mProgress;
	private TextView mPrepareing;
	FullScreenDialog mPreDialog;
	private Animation mShowAnimation;
	private Animation mHideAnimation;

	/**
	 * Builds two image loaders around one ImageCache object. The content loader uses 130dp square
	 * images, a cache size of 4 * 1024 * 1024 = 4194304 and mImageContentListen. The same cache
	 * object then has its dimensions reassigned to screen size for the full-image loader. The
	 * content worker's getCache().init() runs before that reassignment, so reordering these steps
	 * changes the size in effect when it is initialized.
	 */
	private void initHeadWorker() {
		int loadingHW = MeshowUtil.dpToPx(this, 130.0F);
		int loadingHH = MeshowUtil.dpToPx(this, 130.0F);
		
		ImageCache cache = new ImageCache("picture");
		cache.cacheSize = 1024 * 1024 * 4;
		cache.imageHeight = loadingHH;
		cache.imageWidth = loadingHW;
		
		mContentImageWorker = new ImageLoader(this, loadingHW, loadingHH);
		mContentImageWorker.setDisplayer(new ImageDisplayer(this, cache));
		mContentImageWorker.getCache().init();
		mContentImageWorker.setLoadListener(mImageContentListen);
		cache.imageHeight = AppPaths.screenLongSide;
		cache.imageWidth = AppPaths.screenShortSide;
		mFullImageWorker = new ImageLoader(this, AppPaths.screenShortSide, AppPaths.screenLongSide);
		mFullImageWorker.setDisplayer(new ImageDisplayer(this, cache));
		mFullImageWorker.getCache().init();
	}

	/**
	 * Creates the adapter on the first call, bound to the content image worker and the name-click
	 * callback. Later calls only swap in the conversation's current message list. It needs
	 * mContactInfo set and initHeadWorker already run, and it hides the loading bar either way.
	 */
	final void reflash() {
		if (mAdapter == null) {
			mAdapter = new ChatMessageAdapter(this,
					mContactInfo.getMessages(), mContentImageWorker);
			mAdapter.setChatCallback(mNameClickListener);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.setMessages(mContactInfo.getMessages());
		}
		hideLoading();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "seeGOMessage >>> oncreated");
		// Views, listeners, the image sender and both image workers are set up before initData,
		// because initData sets the title, toggles mBtnMore and calls hideLoading on mProgress.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_activity);
		// Keeps the key returned by addListener; onDestroy passes it back to removeListener.
		mCallBack = MessageBus.getInstance().addListener(this);
		mBtnBack = (ImageView) this.findViewById(R.id.btn_back);
		mTxtTitle = (TextView) this.findViewById(R.id.txt_title);
		mBtnMore = (ImageView) findViewById(R.id.btn_more);
		mBtnMore.setVisibility(View.VISIBLE);
		mBtnMore.setOnClickListener(mOnClickListener);
		mBtnMore.setImageResource(R.drawable.icon_more);

		mReflash = (PullToRefresh) this.findViewById(R.id.pull_refresh);
		mListView = (ListView) this.findViewById(R.id.list_message);
		mFunctionView = (ChatButtomView) findViewById(R.id.function_view);
		mBtnUnread = (Button) findViewById(R.id.btn_unread);
		mPrepareing = (TextView) findViewById(R.id.txt_preparing);
		
		mRootView = (ViewGroup) findViewById(R.id.root_view);
		
		mBtnBack.setOnClickListener(mOnClickListener);
		mBtnMore.setOnClickListener(mOnClickListener);
		mReflash.setActionCallback(mUpdateHandle);
		mFunctionView.setInputListener(this);
		mFunctionView.setupEmo(mRecordMessageCallback);
		
		mListView.setOnScrollListener(mOnScrollListener);
		mBtnUnread.setOnClickListener(mOnClickListener);
		mProgress = (AnimProgressBar) findViewById(R.id.progress_bar);

		mRootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new KeyboardLayoutListener(this));
		mProgress.setActivity(this);

		mImageSendHelper = new ImageMessageSender(this, ChatManager.getInstance()
				.getMessageCache());
		mImageSendHelper.setListener(this);
		
		initPhoto();
		initHeadWorker();
		// getExtras() is dereferenced directly, so the launching intent must carry extras.
		initData(getIntent().getExtras().getLong(KEY_CHAT_USER_ID, 0));
	}

	/**
	 * Reloads only when the new intent names a different contact; the same id keeps the current
	 * screen state. Relies on mContactInfo having been set by onCreate.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		long chatUserId = intent.getExtras().getLong(KEY_CHAT_USER_ID, 0);
		if (mContactInfo.getId() != chatUserId) {
			initData(chatUserId);
		}
	}
	
	/**
	 * Registers under the class name with ImageLoaderManager (onDestroy removes it), then
	 * validates the id. An id of 0 shows a toast and finishes. Otherwise it loads the contact and
	 * sets the title. A guest is sent to the login screen, loaded by class name, and returns
	 * before checkMessage; if loading that class throws, the activity finishes.
	 */
	private void initData(long chatUserId) {
		ImageLoaderManager.getInstance().addUrl(MessageActivity.class.getName(), this);
		if (chatUserId == 0) {
			MeshowUtil.showToast(this, R.string.chat_user_invalid);
			this.finish();
		} else {
			ChatManager.getInstance();
			mContactInfo = ChatManager.getContact(chatUserId);

			mTxtTitle.setText(mContactInfo.getTitle());
			if (UserManager.getInstance().isGuest()) {
				try {
					if (UserManager.getInstance().isGuest()) {
						startActivity(new Intent(this, Class.forName("com.galmeto.meshow.account.UserLogin")));
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
					this.finish();
					return;
				}
			}
			checkMessage();
			hideLoading();

			// Posted after the history check so the list is redrawn and scrolled to the newest
			// message once the handler runs.
			mHandler.sendEmptyMessage(MESSAGE_REFLASH_GO_DOWN);
			// the system contact gets no "more" menu
			if (mContactInfo.getId() == (ServerConfig.isDebug ? 7505905L
					: 23456L)) {
				mBtnMore.setVisibility(View.GONE);
			} else {
				mBtnMore.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Posted only once the window exists, so the emoji layout step is handled after the view
		// hierarchy is attached.
		mHandler.sendEmptyMessage(MESSAGE_INIT_EMO_LAYOUT);
	}

	/**
	 * When true, showTip and hideTip still change visibility and the count but start no animation.
	 */
	boolean animationing = false;

	/**
	 * Scrolls to the newest message and clears the input bar whenever the soft input appears.
	 */
	final void onInputShow() {
		mHandler.sendEmptyMessage(MESSAGE_REFLASH_GO_DOWN);
		if (mFunctionView != null) {
			mFunctionView.clearInput();
		}
		LogUtil.logInfo(TAG, "inputSee >> show");
	}

	final void onInputHide() {
		LogUtil.logInfo(TAG, "inputSee >> hide");
	}

	/**
	 * Example: a conversation holding 5 messages triggers the save thread and history flag; one
	 * holding 25 triggers the delete thread.
	 */
	final void checkMessage() {
		if (mContactInfo.getMessages() == null
				|| mContactInfo.getMessages().size() < FIRST_GET_COUNT) {
			loadHistpry = true;
			new ChatSaveThread(mContactInfo).start();
		} else {
			new ChatDeleteThread(mContactInfo).start();
		}
	}

	/**
	 * Shows the preparing banner while XmppManager reports no connection. Called on resume and
	 * after event type 7046.
	 */
	final void checkPreparing() {
		if (XmppManager.getInstance().isConnected()) {
			mPrepareing.setVisibility(View.GONE);
		} else {
			mPrepareing.setVisibility(View.VISIBLE);
		}
	}



	int preDiffHeight = 0;

	private ImageWorker mContentImageWorker;


	private ImageWorker mFullImageWorker;


	private File posterFile;

	public static final int REQUEST_CAMERA_AVATAR = 24;
	public static final int REQUEST_PICK_AVATAR = 25;

	private Uri imgUri;

	/**
	 * Uses one fixed temp file, chatTemp.jpg, in the pictures directory and creates it empty if
	 * absent; an IOException is only printed. imgUri is passed as EXTRA_OUTPUT to the camera and
	 * gallery intents, and posterFile's path is the camera fallback in onActivityResult.
	 */
	private void initPhoto() {
		String photoPath = AppPaths.pictureDir + "chatTemp.jpg";
		posterFile = new File(photoPath);
		if (!posterFile.exists()) {
			try {
				posterFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		imgUri = Uri.fromFile(posterFile);

	}
	
	/**
	 * Builds a name of the form IMG_yyyy_MM_dd_HH_mm_ss.jpg from the current time, formatted in
	 * the default locale.
	 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy_MM_dd_HH_mm_ss");
		return "IMG_" + dateFormat.format(date) + ".jpg";
	}


	/**
	 * Marks the conversation as being read and zeroes its unread count, refreshes the connection
	 * banner, and registers the image loading listener, which onPause and onDestroy remove. The
	 * final notify redraws rows that changed while paused.
	 */
	@Override
	protected void onResume() {
		Log.i(TAG, "seeGOMessage >>> onResume");
		super.onResume();
		Log.i(TAG, "seeReading >>> true >>> " + mContactInfo);
		if (mContactInfo != null) {
			mContactInfo.setReading(true);
			mContactInfo.updateUnreadCount(0, false);
		}
		checkPreparing();
		ImageLoaderManager.getInstance().addLoadListener(mImageWorkerLoadingListen);
		Log.i(TAG, "seeGOMessage >>> onResume end");
		if (mAdapter != null)
			mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with setReading(true) in onResume, so the conversation counts as being read only
		// while this screen is in the foreground.
		mContactInfo.setReading(false);
		Log.i(TAG, "seeReading >>> false >>> " + mContactInfo);
		RoomAudioPlayer.getInstance().clearPlayer();
		ImageLoaderManager.getInstance().removeLoadListener(mImageWorkerLoadingListen);
	}

	/**
	 * Clears and drops both image caches, unsubscribes from MessageBus with the stored key,
	 * empties the image send queue and dismisses both progress views. Null checks let this run
	 * even if setup stopped early.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		RoomAudioPlayer.getInstance().clearPlayer();
		ImageLoaderManager.getInstance().removeLoadListener(mImageWorkerLoadingListen);
		if (mContentImageWorker != null) {
			mContentImageWorker.getCache().clear();
			mContentImageWorker = null;
		}
		if (mFullImageWorker != null) {
			mFullImageWorker.getCache().clear();
			mFullImageWorker = null;
		}
		if (mCallBack != null) {
			MessageBus.getInstance().removeListener(mCallBack);
			mCallBack = null;
		}
		if (mImageSendHelper != null)
			mImageSendHelper.clearQueue();
		hideProgress();
		hideLoading();
		ImageLoaderManager.getInstance().removeUrl(MessageActivity.class.getName());
	}

	/**
	 * Handler what codes. The handler also receives the raw bus codes 7017, 7018, 7040 and 7043
	 * posted from onMsg.
	 */
	private static final int MESSAGE_INIT_EMO_LAYOUT = 10;

	private static final int MESSAGE_INVALIDATED_LIST = 3;

	private static final int MESSAGE_REFLASH_GO_DOWN = 1;
	private static final int MESSAGE_REFLASH_GO_UNREAD = 2;
	
	private static final int MESSAGE_REFLASH_GO_DELETE = 8;

	private static final int MESSAGE_SHOW_REMOVE_BLOCKING_TIPS = 9;

	/**
	 * If the unread badge is hidden, it is shown with its animation; if it is already visible,
	 * only its number is updated.
	 */
	final void addMessage4Tip() {
		if (mBtnUnread.getVisibility() == View.GONE) {
			showTip();
		} else {
			setCount();
		}
	}


	/**
	 * The show animation is loaded on first use and reused afterwards.
	 */
	private void showTip() {
		mBtnUnread.setVisibility(View.VISIBLE);
		setCount();
		if (!animationing) {
			if (mShowAnimation == null) {
				mShowAnimation = AnimationUtils.loadAnimation(this, R.anim.unread_show);
				mShowAnimation
						.setAnimationListener(new ShowAnimationListener(this));
			}
			mBtnUnread.startAnimation(mShowAnimation);
		}
	}

	/**
	 * Zeroes the counter as the badge hides, so the next unread message counts from one.
	 */
	final void hideTip() {
		mBtnUnread.setVisibility(View.GONE);
		mUnreadCount = 0;
		if (!animationing) {
			if (mHideAnimation == null) {
				mHideAnimation = AnimationUtils.loadAnimation(this, R.anim.unread_hide);
				mHideAnimation
						.setAnimationListener(new HideAnimationListener(this));
			}
			mBtnUnread.startAnimation(mHideAnimation);
		}
	}

	/**
	 * Example: 100 gives "99+", 99 gives "99", 0 gives "0".
	 */
	private void setCount() {
		String tip = mUnreadCount > 99 ? "99+" : String.valueOf(mUnreadCount);
		mBtnUnread.setText(tip);
	}

	private static final int MESSAGE_REFLASH_LIST_LOAD_MORE = 4;
	/**
	 * These listener objects are built once at construction, each holding this activity, and are
	 * handed to views and helpers in onCreate and initHeadWorker.
	 */
	private ImageLoadListener mImageContentListen = new ImageContentListener(this);
	private ImageLoadListener mImageWorkerLoadingListen = new ImageLoadingListener(this);
	private AbsListView.OnScrollListener mOnScrollListener = new ScrollListener(this);
	private NameClickListener mNameClickListener = new NameClickListenerImpl(this);
	private ActionCallback mUpdateHandle = new RefreshListener(this);
	private View.OnClickListener mOnClickListener = new MessageActivityClickListener(this);
	private ChatBridge mRecordMessageCallback = new MessageSendCallback(this);
	private ImageChoiceListener mOnImagePreListener = new PreDialogListener(this);
	private ImageChoiceView mPreView;
	private CustomProgressDialog mProgressDialog;
	private String mCallBack;
	private static final int MESSAGE_ASYC_CONTACT_INFO = 16;

	/**
	 * Example: with hasChanged false and 30 rows, it selects row 29. With hasChanged true, it
	 * clears the flag and leaves scrolling to the handler.
	 */
	public void scrollToLast() {
		if (hasChanged) {
			hasChanged = false;
			mHandler.sendEmptyMessage(MESSAGE_REFLASH_GO_DOWN);
		} else if (mAdapter != null && mListView != null) {
			mListView.setSelection(mAdapter.getCount() - 1);
		}
	}

	/**
	 * Needs a current user and a network type other than 0; otherwise it shows a toast and stops.
	 * When ContactManager.isRecentContact is true, the sheet offers remove_blocking, otherwise
	 * add_blocking; block_contact is always added last before showing.
	 */
	final void showMore() {
		if (UserManager.getInstance().getCurrentUser() == null) {
			MeshowUtil.showToast(this, R.string.kk_dialog_user_low_level_tip);
			return;
		}
		
		if (MeshowUtil.getNetworkType(this) == 0) {
			MeshowUtil.showToast(this, R.string.network_unavailable);
			return;
		}
		ActionSheetDialog dialog = new ActionSheetDialog(this);
		if (ContactManager.getInstance().isRecentContact(mContactInfo)) {
			dialog.addItem(R.string.remove_blocking,
					new RemoveBlockingClickListener(this, dialog));
		} else {
			dialog.addItem(R.string.add_blocking,
					R.color.sheet_item_text, new AddBlockingClickListener(this, dialog));
		}
		dialog.addItem(R.string.block_contact, R.color.sheet_item_text,
				new BlockContactClickListener(this, dialog)).show();
	}

	/**
	 * Returns false only when there is no network. When checkInBlackList is true, the text is not
	 * sent yet: it is wrapped in a DelayedCallback and posted with the remove-blocking tip. Both
	 * the sent and the deferred paths return true and post a scroll to the bottom.
	 */
	@Override
	public boolean onSendMessage(String message) {
		int networkType = MeshowUtil.getNetworkType(this);
		if (networkType == 0) {
			MeshowUtil.showToast(this, R.string.network_unavailable);
			return false;
		}
		if (checkInBlackList()) {
			Message msg = mHandler.obtainMessage(MESSAGE_SHOW_REMOVE_BLOCKING_TIPS);
			msg.obj = new DelayedCallback(this, message);
			mHandler.sendMessage(msg);
			
			mHandler.sendEmptyMessage(MESSAGE_REFLASH_GO_DOWN);
			return true;
		}
		sendMsg(message);
		mHandler.sendEmptyMessage(MESSAGE_REFLASH_GO_DOWN);
		return true;
	}

	/**
	 * Gives the message and its text body separate ids from MessageParser.generateId and addresses
	 * the message to the contact id as a string. The same object goes first to
	 * ChatManager.sendMessage and then to XmppManager.sendPacket.
	 */
	final void sendMsg(String message) {
		long id = mContactInfo.getId();
		ChatMessage msg = id == 0 ? null : new ChatMessage();
		
		if (id != 0) {
			msg.setId(MessageParser.generateId());
			TextBody body = new TextBody();
			body.setId(MessageParser.generateId());
			msg.setBody(body);
			body.appendText(message);
			msg.setTo(String.valueOf(id));
		}
		ChatManager.getInstance().sendMessage(msg);
		XmppManager.getInstance().sendPacket(msg);
	}

	private boolean checkInBlackList() {
		return ContactManager.getInstance().isRecentContact(mContactInfo);
	}

	/**
	 * Sets the pull-to-refresh label to the current time as HH:mm in Locale.US; 9:30 in the
	 * morning gives "09:30".
	 */
	final void endReflsh() {
		String lastTime = "";
		long timeMillis = System.currentTimeMillis();
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"HH:mm",
				Locale.US);
		lastTime = dateFormat.format(timeMillis);
		mReflash.setLastRefreshText(getString(R.string.last_refresh_time, lastTime));
	}

	@Override
	public void onChangeInput() {
	}

	/**
	 * Checks in order for a mounted SD card, a current user and a network; the first failure shows
	 * its toast and returns. Otherwise it offers camera or gallery.
	 */
	@Override
	public void onShowPhoto() {
		if (!MeshowUtil.isSdCardMounted()) {
			MeshowUtil.showToast(this, R.string.sdcard_unavailable);
			return;
		}
		if (UserManager.getInstance().getCurrentUser() == null) {
			MeshowUtil.showToast(this, R.string.kk_dialog_user_low_level_tip);
			return;
		}
		
		if (MeshowUtil.getNetworkType(this) == 0) {
			MeshowUtil.showToast(this, R.string.network_unavailable);
			return;
		}
		ActionSheetDialog dialog = new ActionSheetDialog(this);
		dialog.addItem(R.string.take_photo, R.color.photo_item_text, new PickCameraClickListener(this, dialog))
				.addItem(R.string.pick_from_gallery, R.color.photo_item_text, new PickGalleryClickListener(this, dialog))
				.show();
	}

	/**
	 * The camera writes into imgUri. A missing camera app raises ActivityNotFoundException, which
	 * is only printed.
	 */
	final void pickCameraAvatar() {
		try {
			// 调用系统相机进行拍照
			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
			intent.putExtra("outputFormat",
					Bitmap.CompressFormat.JPEG.toString());

			intent.putExtra("noFaceDetection", true);
			startActivityForResult(intent, REQUEST_CAMERA_AVATAR);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both intent kinds ask for image types and point EXTRA_OUTPUT at imgUri. Any exception while
	 * starting is printed and the pick is dropped.
	 */
	final void pickGalleryAvatar() {
		try {
			Intent intent = null;
			if (BRANDS.equals(Build.BRAND)) {
				intent = new Intent(Intent.ACTION_PICK, null);
			} else {
				intent = new Intent(Intent.ACTION_GET_CONTENT, null);
			}
			intent.setType("image/*");
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
			intent.putExtra("outputFormat",
					Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("return-data", true);
			startActivityForResult(intent, REQUEST_PICK_AVATAR);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Results other than RESULT_OK are ignored. A gallery result needs a data Uri; without one,
	 * onInitFailed posts the image_load_failed toast. Below KITKAT a camera result always uses
	 * posterFile. From KITKAT on it uses the returned Uri when present and falls back to
	 * posterFile. Both paths end in the preview dialog.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case REQUEST_PICK_AVATAR: {
			String path = null;
			if (data.getData() != null) {
				path = MeshowUtil.getDataPathFromResolver(getContentResolver(),
						data.getData());
			} else {
				onInitFailed(null);
				return;
			}
			showPreImageDialog(path);
			break;
		}
		case REQUEST_CAMERA_AVATAR: {
			String path = null;
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				path = posterFile.getAbsolutePath();
			} else {
				if (data != null && data.getData() != null) {
					Uri originalUri = data.getData();
					path = MeshowUtil.getFilePathFromUri(this, originalUri);
					LogUtil.logInfo(TAG, "upload file local originalUri =====>" + path);
				} else {
					path = posterFile.getAbsolutePath();
					LogUtil.logInfo(TAG, "upload file local path =====>" + path);
				}
			}
			showPreImageDialog(path);
			break;
		}
		default:
			break;
		}
	}



	/**
	 * Unlike sendMsg(String), this overload only sends the packet and does not pass it through
	 * ChatManager.
	 */
	final void sendMsg(ChatMessage msg) {
		XmppManager.getInstance().sendPacket(msg);
	}

	/**
	 * Dialog naming the contact. The positive button goes to RemoveBlockingDialogListener with the
	 * given callback, and the negative button only dismisses.
	 */
	final void showSendMessageTips(SendTipCallback callback) {
		MessageDialogBuilder builder = new MessageDialogBuilder(this);
		builder.setTitle(R.string.dialog_title);
		builder.setMessage(getString(R.string.remove_blocking_tip,
				mContactInfo.getTitle()));
		builder.setPositiveButton(R.string.remove_blocking,
				new RemoveBlockingDialogListener(this, callback));
		builder.setNegativeButton(R.string.cancel, new DismissDialogListener(this));
		builder.create().show();
	}

	/**
	 * Most types only post a handler code, so no view is touched here. The exceptions are 7015 and
	 * 7016, which attach or detach a message on the input bar directly; 7041, which re-enqueues an
	 * image; 7045, which removes an item from the conversation before posting; and 7019, which
	 * also starts a ChatDeleteThread.
	 */
	@Override
	public void onMsg(AppMessage msg) {
		switch (msg.getMessageType()) {
		case 7014:
			mHandler.sendEmptyMessage(MESSAGE_REFLASH_GO_DELETE);
			break;
		case 7015:
			com.galmeto.meshow.chat.model.ChatMessage msgItem = (com.galmeto.meshow.chat.model.ChatMessage) msg
					.getData();
			if (mFunctionView != null) {
				mFunctionView.attachMessage(msgItem);
			}
			break;
		case 7016:
			msgItem = (com.galmeto.meshow.chat.model.ChatMessage) msg
					.getData();
			if (mFunctionView != null) {
				mFunctionView.detachMessage(msgItem);
			}
			break;
		case 7017:
			mHandler.sendEmptyMessage(7017);
			break;
		case 7018: {
			mHandler.sendMessage(mHandler.obtainMessage(
					7018,
					getString(R.string.login_other)));
			break;
		}
		case 7019:
			new ChatDeleteThread(mContactInfo).start();
			mHandler.sendEmptyMessage(MESSAGE_REFLASH_GO_DOWN);
			break;
		case 7020:
			if (isButtom) {
				mHandler.sendEmptyMessage(MESSAGE_REFLASH_GO_DOWN);
			} else {
				mUnreadCount += 1;
				mHandler.sendEmptyMessage(MESSAGE_REFLASH_GO_UNREAD);
			}
			break;
		case 7021:
		case 7022:
		case 7025:
		case 7031:
		case 7037:
		case 7038:
			// These types pass the event data along as the handler message's obj with the list
			// invalidation code.
			mHandler.sendMessage(mHandler.obtainMessage(
					MESSAGE_INVALIDATED_LIST, msg.getData()));
			break;
		case 7023:
			mHandler.sendEmptyMessage(MESSAGE_REFLASH_GO_DOWN);
			break;
		case 7024:
			mHandler.sendEmptyMessage(MESSAGE_INVALIDATED_LIST);
			break;
		case 7030:
			mHandler.sendEmptyMessage(7043);
			mHandler.sendEmptyMessage(MESSAGE_REFLASH_LIST_LOAD_MORE);
			break;
		case 7039:
			mHandler.sendMessage(mHandler.obtainMessage(
					MESSAGE_INVALIDATED_LIST, msg.getData()));
			mHandler.sendMessage(mHandler.obtainMessage(
					MSG_TOAST,
					getString(R.string.message_failed_tip)));
			break;

		case 7040:
			mHandler.sendMessage(mHandler.obtainMessage(
					7040, msg.getData()));
			break;
		case 7043:
			mHandler.sendEmptyMessage(7043);
			mHandler.sendEmptyMessage(MESSAGE_REFLASH_GO_DOWN);
			break;
		// On rc 0 the contact is fetched again from ChatManager, so mContactInfo refers to the
		// object ChatManager now holds; any other rc posts MSG_LOGIN_FAIL.
		case 10001013:
		case 21212121:
			if (msg.getRc() == 0) {
				ChatManager.getInstance();
				mContactInfo = ChatManager.getContact(
						mContactInfo.getId());
				mHandler.sendEmptyMessage(MESSAGE_REFLASH_GO_DOWN);
			} else {
				mHandler.sendEmptyMessage(MSG_LOGIN_FAIL);
			}
			break;

		// The data is a list of contact ids. The contact-info code is posted only if the list
		// holds this contact's id, while the list invalidation is posted for any non-null list.
		case 7042: {
			if (mContactInfo != null) {
				List<Long> ids = (List<Long>) msg.getData();
				if (ids != null) {
					if (ids.contains(mContactInfo.getId()))
						mHandler.sendEmptyMessage(MESSAGE_ASYC_CONTACT_INFO);
					mHandler.sendEmptyMessage(MESSAGE_INVALIDATED_LIST);
				}
			}
			break;
		}
		case 7041:
			reSendImage((ChatTextItem) msg.getData());
			break;
		case 7048:
			mHandler.sendEmptyMessage(MESSAGE_REFLASH_GO_DOWN);
			break;
		case 7045:
			ChatItem item = (ChatItem) msg.getData();
			mContactInfo.removeMessage(item);
			mHandler.sendEmptyMessage(MESSAGE_REFLASH_GO_DELETE);
			break;
		case 7046: {
			mHandler.sendMessage(mHandler.obtainMessage(
					MSG_TOAST,
					getString(R.string.connect_failed)));
			checkPreparing();
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Puts the item back on the sender's queue and posts a list invalidation carrying the item's
	 * path.
	 */
	protected void reSendImage(ChatTextItem item) {
		mImageSendHelper.enqueueMessage(item);
		mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_INVALIDATED_LIST,
				item.getPath()));
	}

	private static final int MSG_TOAST = 6;
	private static final int MSG_LOGIN_FAIL = 7;

	/**
	 * Built once, not cancelable by an outside touch, and shown only when not already showing, so
	 * repeated calls leave a single dialog.
	 */
	private void showProgress() {
		if (mProgressDialog == null) {
			mProgressDialog = new CustomProgressDialog(this);
			mProgressDialog.setMessage(getString(R.string.loading));
			mProgressDialog.setCanceledOnTouchOutside(false);
		}
		if (!mProgressDialog.isShowing())
			mProgressDialog.show();
	}

	private void hideProgress() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * The item argument is not used. Every failure posts the same image_load_failed toast through
	 * the handler.
	 */
	@Override
	public void onInitFailed(ChatTextItem item) {
		mHandler.sendMessage(mHandler.obtainMessage(MSG_TOAST,
				getString(R.string.image_load_failed)));
	}

	/**
	 * Converts the sender's item into an XMPP packet with XmppPacketBuilder and sends it.
	 */
	@Override
	public void onSendImage(ChatTextItem item) {
		ChatMessage msg = XmppPacketBuilder.toPacket(item);
		XmppManager.getInstance().sendPacket(msg);
	}

	/**
	 * The resend timer is found by the item's key. If none exists, nothing is rescheduled.
	 */
	@Override
	public void onRestartTime(ChatTextItem item) {
		ChatResendTimer timer = ChatManager.getInstance().getMessageCache()
				.getTimer(item.getKey());
		if (timer != null) {
			timer.schedule(
					20,
					3);
		}
	}

	/**
	 * Starts the login flow only for guests; signed-in users are left as they are.
	 */
	final void login() {
		if (UserManager.getInstance().isGuest()) {
			LoginHelper.getInstance().dispatchLogin();
		}
	}

	/**
	 * Any click routed to this listener only posts a scroll to the bottom.
	 */
	@Override
	public void onClick(View view) {
		mHandler.sendEmptyMessage(MESSAGE_REFLASH_GO_DOWN);
	}

	final void showRetryView() {
		mProgress.setVisibility(View.VISIBLE);
		mProgress.showRetry();
	}

	final void showLoading() {
		mProgress.setVisibility(View.VISIBLE);
		mProgress.startLoading();
	}

	private void hideLoading() {
		mProgress.setVisibility(View.INVISIBLE);
		mProgress.stopLoading();
	}

	/**
	 * Null items are ignored; otherwise the image message row in ChatDatabase is updated.
	 */
	@Override
	public void onUpdateBitmapMessage(ChatTextItem item) {
		if (null != item){
			ChatDatabase.getInstance().updateImageMessage(item);
		}
	}

	/**
	 * Builds an image message with fresh ids in which url is used as both the large and the
	 * original url, passes it to ChatManager.sendMessage, and returns the resulting item cast to
	 * ChatTextItem. The image sender uses that returned item in its later send, restart and update
	 * callbacks.
	 */
	@Override
	public ChatTextItem onCreateBitmapMessage(String url, String thumburl, int width, int height) {
		long id = mContactInfo.getId();
		ChatMessage msg = id == 0 ? null : new ChatMessage();
		
		if (id != 0) {
			msg.setId(MessageParser.generateId());
			ImageBody body = new ImageBody();
			body.setId(MessageParser.generateId());
			msg.setBody(body);
			body.setHeight(width);
			body.setWidth(height);
			body.setLargeUrl(url);
			body.setOriginalUrl(url);
			body.setThumbUrl(thumburl);
			msg.setTo(String.valueOf(id));
		}
		ChatTextItem item = (ChatTextItem) ChatManager.getInstance().sendMessage(msg);
		mHandler.sendEmptyMessage(MESSAGE_REFLASH_GO_DOWN);
		return item;
	}

	/**
	 * Posts a list invalidation carrying the item's path, as reSendImage does.
	 */
	@Override
	public void onReflashList(ChatTextItem textItem) {
		mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_INVALIDATED_LIST,
				textItem.getPath()));
	}
	
	/**
	 * Sends one blacklist-remove IQ with a fresh id and the contact id as its single item. With no
	 * contact loaded, nothing is sent.
	 */
	final void removeBlocking() {
		if (mContactInfo != null) {
			BlacklistRemoveIq iq = new BlacklistRemoveIq();
			iq.setId(MessageParser.generateId());
			iq.addItem(String.valueOf(mContactInfo.getId()));
			XmppManager.getInstance().sendPacket(iq);
		}
	}
	
	/**
	 * Builds the same way as removeBlocking, but with a blacklist-add IQ.
	 */
	final void addBlocking() {
		if (mContactInfo != null) {
			BlacklistAddIq iq = new BlacklistAddIq();
			iq.setId(MessageParser.generateId());
			iq.addItem(String.valueOf(mContactInfo.getId()));
			XmppManager.getInstance().sendPacket(iq);
		}
	}

	/**
	 * Blocks sending while checkInBlackList is true and posts the tip without a callback, unlike
	 * onSendMessage, which attaches the pending text.
	 */
	@Override
	public boolean canSendMsg() {
		if(checkInBlackList()) {
			mHandler.sendEmptyMessage(MESSAGE_SHOW_REMOVE_BLOCKING_TIPS);
			return false;
		}
		return true;
	}
	
	/**
	 * The preview view and its dialog are created once and reused. Each call sets the new image
	 * path, and the dialog is shown only if it is not already on screen.
	 */
	private void showPreImageDialog(String imgFilePath) {
		if (mPreView == null) {
			mPreView = new ImageChoiceView(this);
			mPreView.setChoiceListener(mOnImagePreListener);
		}
		mPreView.setImagePath(imgFilePath);
		if (mPreDialog == null) {
			mPreDialog = new FullScreenDialog(this, mPreView);
		}
		if (!mPreDialog.isShowing()){
			mPreDialog.show();
		}
	}
}
