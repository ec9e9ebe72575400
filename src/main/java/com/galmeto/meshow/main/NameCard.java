/*
 * Shows one user's profile card, chosen by the "userid" intent extra, and lets the viewer follow,
 * open the user's room, browse fans and follows, or, on their own card, edit the profile and
 * upload photos. Loading is asynchronous: background threads start the requests, and server
 * results come back through onMsg as AppMessages from the MessageBus, keyed by message type and a
 * result code rc. A successful profile result fills mUserProfile and then requests the props list,
 * whose result fills the grid adapter. Most handlers do nothing while isActivityPaused is set by
 * onPause or onStop. onNewIntent clears the previous user's state before loading a new one.
 */
package com.galmeto.meshow.main;

import com.galmeto.meshow.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galmeto.meshow.AppInitializer;
import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.dynamic.DynamicEmoManager;
import com.galmeto.meshow.dynamic.RichTextRenderer;
import com.galmeto.meshow.dynamic.UserDynamicNew;
import com.galmeto.meshow.http.ErrorCodeMapper;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.ResponseDispatcher;
import com.galmeto.meshow.transfer.DownloadTask;
import com.galmeto.meshow.transfer.PhotoUploadCallback;
import com.galmeto.meshow.transfer.UploadTask;
import com.galmeto.meshow.main.mynamecard.MyNameCardEdit;
import com.galmeto.meshow.main.mynamecard.PhotoScroller;
import com.galmeto.meshow.model.PhotoInfo;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.model.SessionInfo;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.room.chat.RoomMember;
import com.galmeto.meshow.room.poplayout.PopLayoutController;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.StatHelper;
import com.galmeto.meshow.util.image.ImageCache;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;
import com.galmeto.meshow.widget.ActionSheetDialog;
import com.galmeto.meshow.widget.CustomProgressDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Registers itself on the MessageBus only when onCreate passes its user-id and network checks, so
 * with a missing user id no server results reach onMsg.
 */
public class NameCard extends Activity implements MessageListener {

	final String TAG = NameCard.class.getSimpleName();

	/**
	 * Used both as the request code for the edit screen and as a result code in onActivityResult;
	 * because isRefNameCard starts at this value, the first onResume always refreshes.
	 */
	private static final int EDIT_NAMECARD = 16;
	/**
	 * Read by onResume: while it equals EDIT_NAMECARD every resume refreshes the card; a returned
	 * result code 15 switches refreshes off until a result of EDIT_NAMECARD switches them back on.
	 */
	int isRefNameCard = EDIT_NAMECARD;
	private ScrollView mScrollView;
	/**
	 * Holds -1 when the extra is absent, in which case onCreate shows an error dialog and builds
	 * no views.
	 */
	long userId;
	/**
	 * True when the viewed id equals the logged-in user's id; the profile-update handler in onMsg
	 * only acts when it is set.
	 */
	boolean isMySelf = false;
	private TextView mAttention;
	private ImageView mAttentionIcon;
	private TextView show;
	private ImageView mAvatar;
	private TextView mSexIcon;
	private TextView mName;
	private TextView mCity;
	private TextView mRichText;
	private TextView mId;
	private ImageView actorLv;
	private ImageView richLv;
	private ImageView actorLvNext;
	private ImageView richLvNext;

	private TextView mActorText;
	private ProgressBar mActorPb;
	private ProgressBar mRichPb;
	private ProgressBar mCarPb;
	private View mPhotoLayout;
	private View mPropsView;
	private GridView mPropsGridView;
	private TaskListAdapter mAdapter;

	private TextView mTitle;
	private TextView mWhisper;
	private TextView mMore;
	private TextView mFollowView;
	private View mReportItem;

	private PopupWindow mMorePopupWindow;
	private PopLayoutController mRoomPoper;

	View mPhotoView;
	private TextView mPlayInfo;
	private int miPlayState;
	public static final int PLAY_STATE_PLAYING = 1;
	private long mNextPlayTime;
	private long mEndPlayTime;
	public static final int GET_MONEY_FIRST_FAILED = 119;
	public static final int GET_MONEY_SECOND_FAILED = 120;

	CustomProgressDialog mProgressDialogImage;
	PhotoScroller mPhotoScroller;

	private CustomProgressDialog mProgress;
	
	private TextView mFans;
	private TextView mFollows;

	/**
	 * Key returned by MessageBus.addListener; onDestroy needs it to unregister, and nulls it
	 * afterwards so removal happens once.
	 */
	private String mCallbackKey;

	SessionInfo mUserProfile;

	private View mDynamicView;

	private ImageView mDynamicImageView;
	private RelativeLayout mDynamicContentView;
	private TextView mDynamicTimeTextView;
	private TextView mDynamicContentTextView;
	private TextView mDynamicCommentTextView;
	private DynamicEmoManager mDynamicEmo;
	private TextView mDynamicRewardTextView;
	private RichTextRenderer mParserImageText;
	private TextView mFamilyMedalIcon;

	private ImageCache mCacheParams;
	private ImageLoader mImageWorkerItem;
	private TextView mDynamicMediaDur;
	private ImageView mDynamicMediaIcon;
	private ImageView mDynamicImagePlay;
	private final int DEFAULT = 0;
	private final int NEWS_DYNAMIC = 1;
    private final int GALLERY = 2;
    /**
     * Decides what onActivityResult does with a picked or captured image: NEWS_DYNAMIC opens
     * UserDynamicNew with the path, GALLERY uploads it as type 2, and DEFAULT leaves it unused.
     */
    private int dynamicOrPhoto = DEFAULT;
    private boolean isRoomIn;
	private String callback;
	/**
	 * Set by onPause and onStop, cleared by onResume and onNewIntent; while true, onMsg drops
	 * every message except one carrying rc 30001005.
	 */
	boolean isActivityPaused;
	private final int TAKE_CAMERA_PIC = 3023;
	private final int TAKE_GALLERY_PIC = 3021;
	/** Camera photo file */
	private File mCameraPhotoFile;
	/** Local phone photo album */
	private File PHOTO_DIR;
	/**
	 * Created in onCreate, then replaced by the wait dialog shown for message 10094; the follow,
	 * unfollow and self-update handlers dismiss whichever instance it holds at that moment.
	 */
	CustomProgressDialog mProgressDialog;
	/**
	 * Receives each ServerTask that HttpManager returns, through addCallback; onDestroy calls
	 * startDispatch on it.
	 */
	ResponseDispatcher taskManager = new ResponseDispatcher();
	View mToolBar;
	private int myLove;
	private int rankTimeIndex;
	private int luckIdColor = Color.parseColor("#e67200");
	private int userIdColor = Color.parseColor("#898888");

	/**
	 * Steps run in a fixed order: initViews creates mProgress, so it must come before mProgress is
	 * shown, and the bus listener is added before the first request starts so its reply can be
	 * received. onResume then starts a second refresh, because isRefNameCard begins at
	 * EDIT_NAMECARD.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Builds app-wide state when the activity is launched without it, since
		// UserManager.getInstance() is used further down.
		if(!UserManager.isInitialized()){
			AppInitializer.initialize(this);
		}
		
		setContentView(R.layout.namecard);
		
		userId = getIntent().getLongExtra("userid", -1);
		
		myLove = getIntent().getIntExtra("myLove", 0);
		isRoomIn = getIntent().getBooleanExtra("isRoomIn", false);
		rankTimeIndex = getIntent().getIntExtra("rankTimeIndex", 0);	
		LogUtil.logInfo(TAG, "onCreate,userId=" + userId);
		// The checks run in order: a missing id shows an error, then no network shows an error,
		// and only when both pass are views built and loading started.
		if (userId == -1) {
			MeshowUtil.showAlertDialogByRes(this, R.string.user_not_exist);
		} else if (0 == MeshowUtil.getNetworkType(this)) {
			MeshowUtil.showAlertDialogByRes(this, R.string.network_unavailable);
		} else {
			if (userId == UserManager.getInstance().getUserId()) {
				isMySelf = true;
			}
			// Camera shots are written under DCIM/Camera on external storage; mkdirs creates the
			// folder when it does not exist yet.
			PHOTO_DIR = new File(Environment.getExternalStorageDirectory()+"/DCIM/Camera");
			PHOTO_DIR.mkdirs();// create directory
			// mHandler later receives MOVE_TO_LAST after an uploaded photo has been added to the
			// scroller.
			mHandler = new PhotoScrollHandler(this);

			initViews();
			mDynamicEmo = new DynamicEmoManager(this);
			mCallbackKey = MessageBus.getInstance().addListener(this);

			mProgressDialog = new CustomProgressDialog(this);
            mProgressDialog.setCanceledOnTouchOutside(false);
			mProgress.setMessage(getString(R.string.loading));
			mProgress.show();
			getNameCardInfo();
		}
	}

	/**
	 * Returns at once; the work runs on a new thread with LoadUserTasksRunnable, so nothing here
	 * waits for the data.
	 */
	private void getNameCardInfo() {
		Thread refreshNameCard = new Thread(new LoadUserTasksRunnable(this));
		refreshNameCard.start();
	}
	
	public void goCharRoom(View v) {
		// Jump to the user's room
		goToChatRoom(false);
	}

	/**
	 * With no network only a toast appears. For room modes 1 or 2 on any network type other than
	 * 1, a yes/no dialog asks first and DismissChatRoomListener carries gotoChatPrivate into the
	 * later call; otherwise goChatRoom runs directly. Nothing happens before mUserProfile has
	 * loaded.
	 */
	final void goToChatRoom(boolean gotoChatPrivate) {
		if (0 == MeshowUtil.getNetworkType(this)) {
			MeshowUtil.showToast(this, R.string.network_unavailable);
		} else if (null != mUserProfile) {
			if (mUserProfile.getRoomMode() == 1
					|| mUserProfile.getRoomMode() == 2) {
				if (1 != MeshowUtil.getNetworkType(this)) {
					MeshowUtil.showYesNoDialog(this, new DismissDialogListener(this), new DismissChatRoomListener(this, gotoChatPrivate));
					return;
				}
			}
			goChatRoom(gotoChatPrivate);
		}
	}

	/**
	 * Every branch puts the viewed user's id as "roomId"; they differ only in flags. Example:
	 * lastErrorTime 0 adds no flag and stays 0; lastErrorTime 500 while viewing user 500 adds
	 * REORDER_TO_FRONT; lastErrorTime 500 while viewing user 700 adds SINGLE_TOP and becomes 700.
	 */
	final void goChatRoom(boolean gotoChatPrivate) {
		Intent intent = new Intent(this, ChatRoom.class);
		if (com.galmeto.meshow.AppPaths.lastErrorTime==0) {
			intent.putExtra("roomId", mUserProfile.getUserId());
		}else if (com.galmeto.meshow.AppPaths.lastErrorTime==mUserProfile.getUserId()) {
			intent.putExtra("roomId", mUserProfile.getUserId());
			com.galmeto.meshow.AppPaths.lastErrorTime=mUserProfile.getUserId();
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		}else if (com.galmeto.meshow.AppPaths.lastErrorTime!=mUserProfile.getUserId()) {
			intent.putExtra("roomId", mUserProfile.getUserId());
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			com.galmeto.meshow.AppPaths.lastErrorTime=mUserProfile.getUserId();
		}		
		// A private chat also passes isPrivate and a RoomMember built from the viewed user's id
		// and nickname, so the room opens with that member as the chat target.
		if (gotoChatPrivate) {
			intent.putExtra("isPrivate", true);
			intent.putExtra("chatTo",
					new RoomMember(mUserProfile.getUserId(), mUserProfile.getNickname()));
		}
		intent.putExtra("roomMode", mUserProfile.getRoomMode());
		startActivity(intent);
		
		StatHelper
				.reportRoomEvent(this, StatHelper.STAT_CODE_22,
						StatHelper.STAT_CODE_2267, mUserProfile.getUserId());
	}

	/**
	 * Reuses this instance for another user: play times, photo scroller, scroll positions, the
	 * cached profile and the props are reset before the new load, so the previous user's data is
	 * not left on screen while the new one arrives.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		miPlayState = 0;
		isActivityPaused = false;
		userId = intent.getLongExtra("userid", -1);
		LogUtil.logInfo(TAG, "onNewIntent,userid=" + userId);
		if (userId == -1) {
            MeshowUtil.showAlertDialogByRes(this, R.string.user_not_exist);
		}
		if (0 == MeshowUtil.getNetworkType(this)) {
			MeshowUtil.showAlertDialogByRes(this, R.string.network_unavailable);
		} else {
			mProgress.setMessage(getString(R.string.loading));
			mProgress.show();
			if (userId == UserManager.getInstance().getUserId()) {
				isMySelf = true;
			} else {
				isMySelf = false;
			}
			// Both scroll views return to their start because the same views will now show a
			// different user.
			mPhotoScroller.smoothScrollTo(0, 0);
			mScrollView.smoothScrollTo(0, 0);
			mNextPlayTime = 0;
			mEndPlayTime = 0;
			mPhotoScroller.clearPhotos();
			if (null != mUserProfile) {
				mUserProfile.reset();
			}
			mUserProfile = null;
			if (mAdapter != null) {
				mAdapter.clearItems();
			}
			getNameCardInfo();
			// The title and the Edit button depend on whether the new id is the logged-in user, so
			// the toolbar is rebuilt after userId changes.
			initToolBar();
		}
	}

	/**
	 * Binds views, click listeners, the popup and the image loader; any onMsg handler that touches
	 * these fields depends on this having run. The props adapter receives userId as it stands
	 * here.
	 */
	private void initViews() {
		findViewById(R.id.title_extra).setVisibility(View.GONE);

		mFollowView = (TextView) findViewById(R.id.title_right);

        findViewById(R.id.title_back).setOnClickListener(new FinishClickListener(this));

		mTitle = (TextView) findViewById(R.id.title_text);

		mReportItem = View.inflate(this, R.layout.namecard_more_popup, null);
		// The popup measures 78.5 by 75.5 density-independent units, truncated to pixels: at
		// density 2 that is 157 by 151 pixels.
		mMorePopupWindow = new PopupWindow(mReportItem, (int) (78.5 * AppPaths.density), (int) (75.5 * AppPaths.density));

		mToolBar = findViewById(R.id.tool_bar);
		mWhisper = (TextView) findViewById(R.id.whisper_text);
		findViewById(R.id.whisper_button).setOnClickListener(new GoChatRoomClickListener(this));
		show = (TextView) findViewById(R.id.show_text);

		mAttention = (TextView) findViewById(R.id.attention_text);
		mAttentionIcon = (ImageView) findViewById(R.id.attention_icon);

		mMore = (TextView) findViewById(R.id.more_text);

		findViewById(R.id.more_button).setOnClickListener(new ShowPopClickListener(this));

		mReportItem.findViewById(R.id.report_item).setOnClickListener(new NameCardPopClickListener(this));

		mRoomPoper = new PopLayoutController(
				findViewById(R.id.scroll_view));

		// mProgress is built here, which is why onCreate must call initViews before showing it;
		// cancelling it is handled by NameCardCancelListener.
		mProgress = new CustomProgressDialog(this);
		mProgress.setCanceledOnTouchOutside(false);		
		mProgress.setOnCancelListener(new NameCardCancelListener(this));
		mDynamicCommentTextView = (TextView) findViewById(R.id.dynamic_comment);
		mDynamicRewardTextView = (TextView) findViewById(R.id.dynamic_reward);
		mDynamicMediaDur = (TextView) findViewById(R.id.dynamic_media_duration);

		mDynamicContentView = (RelativeLayout) findViewById(R.id.dynamic_content);
		mDynamicView = findViewById(R.id.dynamic_layout);
        mDynamicView.setOnClickListener(new NameCardEmptyClickListener(this));

		mAvatar = (ImageView) findViewById(R.id.avatar);
		mActorText = (TextView) findViewById(R.id.actor_text);
		mActorPb = (ProgressBar) findViewById(R.id.actor_progress);
		mRichPb = (ProgressBar) findViewById(R.id.rich_progress);
		mCarPb = (ProgressBar) findViewById(R.id.car_progress);		
		mPhotoLayout = findViewById(R.id.photo_layout);
		
		mPropsView = findViewById(R.id.props_layout);
		mPropsGridView = (GridView) findViewById(R.id.props_grid);
		mPropsGridView.setFocusable(false);
				
		mAdapter = new TaskListAdapter(this, userId);
		mPropsGridView.setAdapter(mAdapter);
		
		mRichText = (TextView) findViewById(R.id.rich_text);
		mSexIcon = (TextView) findViewById(R.id.sex_icon);
		mFamilyMedalIcon = (TextView) findViewById(R.id.family_medal);
		mCity = (TextView) findViewById(R.id.city);
		mId = (TextView) findViewById(R.id.user_id);
		mName = (TextView) findViewById(R.id.name);
		actorLv = (ImageView) findViewById(R.id.actor_level);
		richLv = (ImageView) findViewById(R.id.rich_level);
		actorLvNext = (ImageView) findViewById(R.id.actor_level_next);
		richLvNext = (ImageView) findViewById(R.id.rich_level_next);
		mPhotoView = findViewById(R.id.photo_view);
		// The photo section starts hidden; a successful type 2 upload in onMsg makes it visible.
		mPhotoView.setVisibility(View.GONE);
		mPlayInfo = (TextView) findViewById(R.id.play_info);
		mPhotoScroller = (PhotoScroller) mPhotoView.findViewById(R.id.photo_view)
				.findViewById(R.id.photo_scroller);
		mScrollView = (ScrollView) findViewById(R.id.scroll_view);
		mFans = (TextView) findViewById(R.id.fans);
		mFollows = (TextView) findViewById(R.id.follows);
		mDynamicImageView = (ImageView) findViewById(R.id.dynamic_image);

		mDynamicMediaIcon = (ImageView) findViewById(R.id.dynamic_media_icon);
		mDynamicImagePlay = (ImageView) findViewById(R.id.dynamic_play);
		mDynamicTimeTextView = (TextView) findViewById(R.id.dynamic_time);
		mDynamicContentTextView = (TextView) findViewById(R.id.dynamic_text);
		mCacheParams = new ImageCache("picture");
		mCacheParams.cacheSize = ImageCacheFactory.getCacheSize(this);
		// Thumbnails are sized to 80 by 62 density-independent units: at density 1.5 that gives
		// 120 by 93 pixels after truncation.
		int width = (int) (80 * AppPaths.density);
		int hight = (int) (62 * AppPaths.density);
		mImageWorkerItem = new ImageLoader(this, width,hight);
		mImageWorkerItem.setImageCache(new ImageDisplayer(this, mCacheParams));
		mImageWorkerItem.setLoadingImage(R.drawable.image_loading);
		mParserImageText = new RichTextRenderer(this, mDynamicEmo, mUserProfile);

		initToolBar();
	}

	/**
	 * The logged-in user's own card gets the "my namecard" title and a visible Edit label on
	 * title_right; any other user's card gets the plain title and hides that label.
	 */
	private void initToolBar() {
		if (userId ==  UserManager.getInstance().getUserId()) {
			mTitle.setText(R.string.my_namecard);
			mFollowView.setVisibility(View.VISIBLE);
			mFollowView.setText(R.string.edit);
		} else {
			mTitle.setText(R.string.namecard);
			mFollowView.setVisibility(View.GONE);
		}
	}

	/**
	 * Works as a toggle: a showing popup closes whatever wrap is, while a hidden popup opens only
	 * when wrap is true, so showPopWindow(false) can only close it.
	 */
	final void showPopWindow(boolean wrap) {
		if (mMorePopupWindow != null) {
			if (mMorePopupWindow.isShowing()) {

				mMorePopupWindow.dismiss();
				if (mMore != null) {
				}
			} else {
				if (wrap) {
					View view = findViewById(R.id.more_button);
					int w = mReportItem.getWidth();
					// The x offset centres the popup under the button: a 200-pixel button at
					// density 2 gives (200 - 157) / 2 = 21.5, truncated to 21, and the y offset is
					// 11.5 * 2 = 23 pixels.
					mMorePopupWindow.showAsDropDown(view, (int) ((view.getWidth()-78.5* AppPaths.density)/2), (int) (11.5*AppPaths.density));
				}
			}
		}

	}

	/**
	 * While the popup shows, a touch-down only closes it and is not passed to the views, so that
	 * tap does not also press what lies beneath. Any other event, or any event while the popup is
	 * hidden, goes to super.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean res = false;
		if (mMorePopupWindow.isShowing() && event.getAction() == MotionEvent.ACTION_DOWN) {
			showPopWindow(false);// 如果显示,隐掉
		} else {
			res = super.dispatchTouchEvent(event);
		}
		return res;
	}

	/**
	 * Back while the popup shows closes it and returns false without calling super, so the key
	 * never reaches onBackPressed and the activity stays open.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && mMorePopupWindow.isShowing()) {
			showPopWindow(false);
			return ret;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * Finishes with the back_in and back_out animations in place of the default transition.
	 */
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.back_in, R.anim.back_out);
	}

	/**
	 * Once the window is attached the page scrolls back to the top, so the card opens at its
	 * header.
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

		if (mScrollView != null)// scroll to top
			mScrollView.smoothScrollTo(0, 0);
	}

	/**
	 * Clears the paused flag before anything else so onMsg accepts results again. Setting
	 * isReqResult here means the next profile result does not show the car progress bar.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		isActivityPaused = false;
		if (mPhotoScroller != null) {
			mPhotoScroller.onResume();
		}
		/**编辑个人信息返回时**/
		if (isRefNameCard == EDIT_NAMECARD) {
			refreshNameCard();
			isReqResult =true;
			isRefNameCard = EDIT_NAMECARD;
		}
		StatHelper.reportEvent(StatHelper.STAT_CODE_22, StatHelper.STAT_CODE_1100);		
	}
	
	/**
	 * Starts NameCardTaskRunnable on its own thread; like getNameCardInfo it returns before any
	 * data arrives.
	 */
	private void refreshNameCard() {
		Thread refreshRunnable = new Thread(new NameCardTaskRunnable(this));
		refreshRunnable.start();
	}

	/**
	 * Marks the activity paused so onMsg ignores results while it is not visible, and pauses the
	 * photo scroller.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		isActivityPaused = true;
		if (mPhotoScroller != null) {
			mPhotoScroller.onPause();
		}
	}

	/** Shows the loaded profile and binds the follow button to the current follow state. */
	private void setData() {
		// The nickname is used both as the toolbar title and as the name label.
		mTitle.setText(mUserProfile.getNickname());
		mName.setText(mUserProfile.getNickname());
		setId();
		mFans.setText(String.valueOf(mUserProfile.getFansCount()));
		mFollows.setText(String.valueOf(mUserProfile.getFollowsCount()));
		changeFollowsState();
	}

	public void goNameCardEdit(View view) {
		goNameCardEdit();
	}

    /**
     * Started with EDIT_NAMECARD as the request code; the result code it returns updates
     * isRefNameCard in onActivityResult, which decides whether onResume refreshes.
     */
    private void goNameCardEdit() {
        Intent intent = new Intent(this, MyNameCardEdit.class);
        startActivityForResult(intent, EDIT_NAMECARD);
    }

	private void viewPhoto(int index) {
	}

    /**
     * The delete result arrives as message 10004002, whose success branch removes the photo from
     * mPhotoScroller; the task is registered only when HttpManager returns one.
     */
    private void deletePhoto(PhotoInfo photoInfo) {
        LogUtil.logInfo(TAG, "delete photo ->" + photoInfo);
        ServerTask deletePhotoTask = HttpManager.getInstance()
                .requestDeletePhoto(photoInfo);
        if (deletePhotoTask != null) {
            taskManager.addCallback(deletePhotoTask);
        }
    }

	private void setId() {
		mId.setText(String.valueOf(mUserProfile.getUserId()));
	}

	/**
	 * The checks run in order: storage, login token, network; each failure shows a toast and
	 * returns before dynamicOrPhoto changes. Only when all pass is GALLERY chosen and the action
	 * sheet with camera and gallery items shown.
	 */
	private void doPickPhotoAction() {
		if (!MeshowUtil.isSdCardMounted()) {
			MeshowUtil.showToast(this, R.string.sdcard_unavailable);
			return;
		}

		if (UserManager.getInstance().getToken() == null) {
			MeshowUtil.showToast(this, R.string.need_login);
			return;
		}

		if (0 == MeshowUtil.getNetworkType(this)) {
			MeshowUtil.showToast(this, R.string.network_unavailable);
			return;
		}
		dynamicOrPhoto =GALLERY;
		ActionSheetDialog dialog = new ActionSheetDialog(this);
		dialog.addItem(R.string.take_photo, R.color.action_sheet_item, new NameCardCameraClickListener(this, dialog))
				.addItem(R.string.choose_from_gallery, R.color.action_sheet_item, new NameCardGalleryClickListener(this, dialog))
				.show();
	}

    /**
     * Each shot gets a fresh file in PHOTO_DIR passed as EXTRA_OUTPUT; onActivityResult reads the
     * path back from mCameraPhotoFile rather than from the result intent. If no camera app exists
     * the exception is only printed, so the user sees nothing.
     */
    final void pickCameraPhoto() {
        LogUtil.logInfo(TAG, "doTakePhoto");
        try {
            mCameraPhotoFile = new File(PHOTO_DIR, getPhotoFileName());
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraPhotoFile));
            intent.putExtra("return-data", true);
            startActivityForResult(intent, TAKE_CAMERA_PIC);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    final void pickGalleryPhoto() {
        LogUtil.logInfo(TAG, "doPickPhotoFromGallery");

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        try {
            startActivityForResult(intent, TAKE_GALLERY_PIC);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

	/**
	 * Names have one-second resolution: "IMG_" plus year_month_day_hour_minute_second plus ".jpg",
	 * so two shots within the same second get the same name.
	 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
		return "IMG_" + dateFormat.format(date) + ".jpg";
	}

	private void showRegLayout() {
		MeshowUtil.openUserLogin(this);
	}

	/** A visitor's follow or report first goes to the login screen. */
	final void startLoginActivityForResult() {
		showRegLayout();
	}

	/**
	 * Only RESULT_OK runs the photo branches. Result codes 15 and EDIT_NAMECARD only set
	 * isRefNameCard, which the following onResume reads.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			case TAKE_GALLERY_PIC:
				// Network is checked before the picked image is used, so with no network the
				// picture is dropped with a toast.
				if (0 == MeshowUtil.getNetworkType(this)) {
                    MeshowUtil.showToast(NameCard.this, R.string.network_unavailable);
                    break;
                }
				// The returned uri is required; a null intent or null data shows "image not found"
				// and stops here.
				if (data == null || data.getData() == null) {
					MeshowUtil.showToast(this, R.string.image_not_found);
					break;
				}
					// The content uri is resolved to a file path; a null result means no readable
					// file and stops with a toast.
					String pickedPhotoFilePath = MeshowUtil
							.getFilePathFromUri(this, data.getData());
					
					LogUtil.logInfo(TAG,"get gallery imgpath->"+pickedPhotoFilePath);				
					if(pickedPhotoFilePath==null){
						MeshowUtil.showToast(this, R.string.image_not_found);
						break;
					}

                    if (dynamicOrPhoto==NEWS_DYNAMIC) {
                        Intent dyIntent = new Intent(this, UserDynamicNew.class);

                        dyIntent.putExtra("imgpath", pickedPhotoFilePath);
                        startActivity(dyIntent);
                    }else if (dynamicOrPhoto==GALLERY) {
                        uploadImage(new File(pickedPhotoFilePath), 2);
                    }
					break;
				
			case TAKE_CAMERA_PIC:
				if (0 == MeshowUtil.getNetworkType(this)) {
                    MeshowUtil.showToast(NameCard.this, R.string.network_unavailable);
                    break;
                }
                // The camera branch uses the file remembered in pickCameraPhoto, since the result
                // intent is not read here.
                if (dynamicOrPhoto==NEWS_DYNAMIC) {
                    Intent dyIntent = new Intent(this, UserDynamicNew.class);
                    dyIntent.putExtra("imgpath", mCameraPhotoFile.getAbsolutePath());
                    startActivity(dyIntent);
                }else if (dynamicOrPhoto==GALLERY) {
					uploadImage(mCameraPhotoFile, 2);
                }
				break;
			default:
				break;
			}

		} else if (resultCode == 15) {
			isRefNameCard = 15;
		} else if (resultCode == EDIT_NAMECARD) {
			isRefNameCard = EDIT_NAMECARD;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * A null or absent file only shows a toast. Otherwise a horizontal progress dialog is attached
	 * to the task, cancelling it goes through NameCardProgressCancelListener with the task, and
	 * the result arrives in onMsg as message 204, whose handler resets and dismisses this dialog;
	 * uploadtype 2 is the value that handler checks before adding the photo to the scroller.
	 */
	private void uploadImage(File photo, int uploadtype) {

		if (photo != null && photo.exists()) {
			final UploadTask uptask = new UploadTask(
					photo.getAbsolutePath(),uploadtype);

			mProgressDialogImage = new CustomProgressDialog(this);
            mProgressDialogImage.setCanceledOnTouchOutside(false);
			mProgressDialogImage
			.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialogImage.setCancelable(true);
			mProgressDialogImage.setMessage(getResources().getString(
					R.string.uploading));
			mProgressDialogImage.setOnCancelListener(new NameCardProgressCancelListener(this, uptask));
			uptask.setContext(this);
			uptask.setView(mProgressDialogImage);
			PhotoUploadCallback.getInstance().upload(uptask);
			mProgressDialogImage.show();
		} else {
			MeshowUtil.showToast(this, R.string.image_not_found);
		}
	}

	/**
	 * Unregisters from the bus first among the cleanups, so no handler runs on the nulled views
	 * below; dialogs are dismissed, then views, the profile, the emoticon manager and the image
	 * cache are released.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.logVerbose(TAG, ">>>onDestroy");
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}		

		if (mProgressDialogImage != null && mProgressDialogImage.isShowing()) {
			mProgressDialogImage.dismiss();
		}

		if (null != mCallbackKey) {
			MessageBus.getInstance().removeListener(mCallbackKey);
			mCallbackKey = null;
		}

		if (mProgress != null && mProgress.isShowing()) {
			mProgress.dismiss();
		}
		mProgress = null;
		mAvatar = null;
		mSexIcon = null;
		mName = null;
		mCity = null;
		mId = null;

		actorLv = null;
		richLv = null;
		if (mPhotoScroller != null) {
			mPhotoScroller.onDestroy();
			mPhotoScroller = null;
		}
		mPlayInfo = null;
		mFollows = null;
		mFans = null;
		if (mUserProfile != null) {
			mUserProfile.reset();
		}
		mUserProfile = null;
		if (mDynamicEmo != null) {
			mDynamicEmo.release();
			mDynamicEmo = null;
		}

		if (mImageWorkerItem != null) {
			mImageWorkerItem.getImageCache().clearCache();
			mImageWorkerItem = null;
		}
		// taskManager is told to start dispatching here, then the props adapter is cleared and
		// released.
		taskManager.startDispatch();
		if (mAdapter != null) {
			mAdapter.clearItems();
			mAdapter.release();
		}
	}	

	/**
	 * Receives an empty message each time a profile result succeeds in onMsg.
	 */
	private Handler handlerAnimation = new NameCardToolBarHandler(this);
	Handler mHandler;
	/**
	 * Sent to mHandler 400 ms after an uploaded photo has been added to the scroller.
	 */
	private final int MOVE_TO_LAST = 1;
	/**
	 * Set by onResume and by the props result, cleared by every profile result; while false, a
	 * profile result shows mCarPb.
	 */
	private boolean isReqResult = false;
	private View.OnClickListener goChatRoomListener = new NameCardChatClickListener(this);
	private View.OnClickListener viewThumbListener = new NameCardPhotoClickListener(this);
	@SuppressLint("HandlerLeak")
	public Handler myHandler = new NameCardPhotoHandler(this);

	/**
	 * Opens FansOrFollows with its function tag, the viewed user id and the fan count of the
	 * loaded profile; nothing happens before the profile has loaded.
	 */
	public void OnViewFans(View v) {
		if (null != mUserProfile) {
			Intent intent = new Intent(this, FansOrFollows.class);
			intent.putExtra("functionTag", 40050004);
			intent.putExtra("userid", userId);
			intent.putExtra("count", mUserProfile.getFansCount());
			startActivity(intent);
		}
	}

	/**
	 * Same as OnViewFans but with the follows tag and the follows count.
	 */
	public void onMyFollowsClick(View v) {
		if (null != mUserProfile) {
			Intent intent = new Intent(this, FansOrFollows.class);
			intent.putExtra("functionTag", 40050003);
			intent.putExtra("userid", userId);
			intent.putExtra("count", mUserProfile.getFollowsCount());
			startActivity(intent);
		}
	}

	/**
	 * Sets the paused flag before super, then posts an AppMessage of type 2000 to the bus, but
	 * only when the activity is not finishing.
	 */
	@Override
	protected void onPause() {
		isActivityPaused = true;
		super.onPause();
		if (!isFinishing()) {
			AppMessage msg = new AppMessage(2000,
					0, 0, null, null, null);
			MessageBus.getInstance().sendMessage(msg);
		}
	}

	/**
	 * Results arrive here by message type; rc 0 means success for every type handled below.
	 */
	@Override
	public void onMsg(AppMessage msg) {
		LogUtil.logInfo(TAG, "onMsg->" + msg.getMessageType());
		// rc 30001005 is handled before the paused check, so its one-time dialog appears even
		// while paused, and nothing else runs for that message.
		if (msg.getRc() == 30001005) {
			if (!isFinishing()) {
				MeshowUtil
						.showOnceDialog(
								NameCard.this,
								this.getString(R.string.dialog_title),
								this.getString(R.string.enter_room_failed),
								false);
			}
			return;
		} else {
			if (isActivityPaused) {
				return;
			}
		}

		switch (msg.getMessageType()) {
		case 204:
			if (isActivityPaused) {
				if (msg.getRc() == 0) {
					ServerTask onlineUserList = HttpManager.getInstance()
							.requestUserInfo(userId);
					if (onlineUserList != null)
						taskManager.addCallback(onlineUserList);
				}
			} else {
				// A finished upload resets the upload dialog's progress to 0 and closes it
				// whatever the outcome.
				if (null != mProgressDialogImage
						&& mProgressDialogImage.isShowing()) {
					mProgressDialogImage.setProgress(0);
					mProgressDialogImage.dismiss();
				}
				int uploadRc = msg.getRc();
				LogUtil.logVerbose(TAG, "uploadRc=" + uploadRc);
				if (uploadRc == 0) {
					LogUtil.logInfo(TAG, "upload success->");
					UploadTask uploadResult = (UploadTask) msg.getData();
					if ((uploadResult == null)
							|| uploadResult.getTarget() == null) {
						LogUtil.logError(TAG, "no photo data");
						MeshowUtil.showToast(this, R.string.upload_no_photo_data);
					} else {
						LogUtil.logInfo(TAG, "uploadtask.getUploadType()=" + uploadResult.getType());
						// Only type 2 uploads are shown: a copy of the returned PhotoInfo goes
						// into the scroller, MOVE_TO_LAST is scheduled 400 ms later, and
						// NameCardRefreshRunnable starts on a new thread.
						if (2 == uploadResult.getType()) {
							mPhotoView.setVisibility(View.VISIBLE);

							PhotoInfo photo = new PhotoInfo((PhotoInfo) uploadResult.getTarget());
							LogUtil.logInfo(TAG, "getnode " + photo);
							mPhotoScroller.addPhoto(photo);
							mHandler.sendEmptyMessageDelayed(MOVE_TO_LAST, 400);

							Runnable r = new NameCardRefreshRunnable(this);
							new Thread(r).start();
						} else {
							uploadResult.getType();
						}
					}
				} else {
					// A failed upload shows the message ErrorCodeMapper resolves for its rc.
					MeshowUtil.showMessageDialog(this,getString(ErrorCodeMapper.resolveErrorRes(uploadRc)));
				}
			}
			break;
		case 202:
			LogUtil.logInfo(TAG, "getHParam->" + msg.getRc());
			if (msg.getRc() == 0) {
				DownloadTask task = (DownloadTask) msg.getData();
				// Nothing is updated before the profile has loaded or when the task is absent.
				if (null != task && null != mUserProfile){
                    String curUrl = mUserProfile.getPortraitUrl();
                    if (null != curUrl && curUrl.equals(task.getUrl())) {
                        int defaultAvatarRes = R.drawable.default_avatar;
                        // The avatar file name is the avatar directory plus the URL's hashCode;
                        // hashCode can be negative, so the name may carry a minus sign, for
                        // example avatarDir + "-1234". If that file does not exist the default
                        // avatar is shown.
                        String filename = AppPaths.avatarDir+(curUrl.hashCode());
                        File file = new File(filename);
                        if (file.exists()) {
                            mAvatar.setImageURI(Uri.parse(filename));
                        } else {
                            mAvatar.setImageResource(defaultAvatarRes);
                        }
                    }
                    if (null != mPhotoScroller && !isActivityPaused)
                        mPhotoScroller.updatePhotoByUrl(task.getUrl());
                    else {
                        LogUtil.logError(TAG,
                                "updatePhoto but mPhotoScroller="
                                        + mPhotoScroller + ",mActivityPaused="
                                        + isActivityPaused);
                    }
                    // The props grid is redrawn after a download only while it is visible.
                    if (mPropsView.getVisibility() == View.VISIBLE) {
                        mAdapter.notifyDataSetChanged();
                    }
				}
			}
			break;							
		case 10004002:
			int rc = msg.getRc();
			if (rc == 0) {
				MeshowUtil.showToast(this, R.string.delete_photo_success);				
				// On success the payload is the deleted PhotoInfo and is removed from the
				// scroller.
				PhotoInfo node = (PhotoInfo) msg.getData();
				mPhotoScroller.removePhoto(node);
			} else {
				MeshowUtil.showMessageDialog(this,getString(R.string.delete_photo_failed) + ":" + rc);
			}
			break;
		// A full props result replaces the adapter's items, whereas message 10005052 below appends
		// to them. It also hides mCarPb and sets isReqResult, so a later profile result does not
		// show the bar again.
		case 10005019:
			if (!isActivityPaused) {
				mCarPb.setVisibility(View.INVISIBLE);
				isReqResult = true;
				rc = msg.getRc();
				if (rc != 0) {
					LogUtil.logError(TAG,"get my props failed->" + rc);
					mPropsView.setVisibility(View.GONE);
					MeshowUtil.showToast(this, R.string.get_props_failed);
					return;
				}
				if (msg.getData() != null
						&& msg.getData() instanceof ArrayList) {
					List mProps = (ArrayList) msg
							.getData();
					// An empty list hides the whole props section rather than showing an empty
					// grid.
					if (mProps != null&&mProps.size() != 0) {
						mPropsView.setVisibility(View.VISIBLE);
						mPropsGridView.setVisibility(View.VISIBLE);
						mAdapter.clearItems();
						mAdapter.appendData(mProps);
                        mAdapter.notifyDataSetChanged();
						mProps.clear();						
					} else{
						LogUtil.logInfo(TAG,"get my props none...");
						mPropsView.setVisibility(View.GONE);
					}
				} else {
					LogUtil.logError(TAG,"get my props failed->on error data");
					MeshowUtil.showToast(this, R.string.get_props_failed);
					mPropsView.setVisibility(View.GONE);
				}
			}
			break;

		// Only the logged-in user's own card reacts. On success the profile is requested again and
		// UserManager takes the new sex unless it is -1, the nickname unless it is null, and the
		// portrait URL unless it is empty.
		case 40030002:
			if (isMySelf) {
				if (mProgressDialog != null)
					mProgressDialog.dismiss();
				rc = msg.getRc();
				if (rc == 0) {					
					ServerTask task = HttpManager.getInstance().requestUserInfo(userId);
					if (task != null)
						taskManager.addCallback(task);
					LogUtil.logInfo(TAG, "update namecard info success");
					SessionInfo upInfo = (SessionInfo) msg.getData();
					LogUtil.logInfo(TAG, "update name->" + upInfo.getNickname());
					LogUtil.logInfo(TAG, "update sex->" + upInfo.getSex());
					if (upInfo.getSex() != -1) {
						UserManager.getInstance().setSex(upInfo.getSex());
					}
					String nickname = upInfo.getNickname();
					if (nickname != null) {
						UserManager.getInstance().setNickname(nickname);
					}
					if (!TextUtils.isEmpty(upInfo.getPortraitUrl()))
						UserManager.getInstance().setPortraitUrl(upInfo.getPortraitUrl());
				} else {
					// The error dialog appears only when this activity is on top.
					if (MeshowUtil.isActivityOnTop(this)) {
						MeshowUtil.showMessageDialog(this,getString(ErrorCodeMapper.resolveErrorRes(rc)));
					}
				}
			}
			break;
		// Closes the loading dialog and shows the profile; on success it also requests the props,
		// hides the whisper button for room modes 1 and 2, and triggers handlerAnimation.
		case 40030001:
			rc = msg.getRc();
			if (mProgress != null)
				mProgress.dismiss();
			// Example: after onResume isReqResult is true, so mCarPb stays as it is and the flag
			// becomes false; a second profile result without a resume or props result between them
			// finds false and shows mCarPb.
			if (isReqResult==false) {
				mCarPb.setVisibility(View.VISIBLE);
			}
			isReqResult = false;
			if (rc == 0) {
				mUserProfile = new SessionInfo((SessionInfo) msg.getData());
				if (mUserProfile == null) {
					MeshowUtil.showAlertDialogByRes(this, R.string.user_not_exist);
				} else {
					setData();
				}
				ServerTask task = HttpManager.getInstance().requestUserProps(userId);
				if (task != null)
					taskManager.addCallback(task);
				if (mUserProfile.getRoomMode() == 1
						|| mUserProfile.getRoomMode() == 2) {
					findViewById(R.id.whisper_button).setVisibility(View.GONE);
				}
				handlerAnimation.obtainMessage().sendToTarget();
			} else {
				LogUtil.logError(TAG, "view namecard failed ->" + rc);
				MeshowUtil.showMessageDialog(
						this, getString(ErrorCodeMapper.resolveErrorRes(rc)));
			}
			break;
		// Shows a non-cancellable wait dialog stored in mProgressDialog; the follow and unfollow
		// results dismiss it.
		case 10094:
			if (!isActivityPaused) {
				mProgressDialog = MeshowUtil.showProgressDialog(this,
						getString(R.string.please_wait), false);
			}
			break;
		// The follow result redraws the button from UserManager's follow state; a failure sets the
		// needRefresh flag on UserManager and shows the mapped error.
		case 10003001:
			if (!isActivityPaused) {
				if (null != mProgressDialog && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				rc = msg.getRc();
				if (rc == 0) {
					LogUtil.logInfo(TAG, "follow success");
					MeshowUtil.showToast(this, R.string.follow_success);
					changeFollowsState();
				}else {
					UserManager.getInstance().setNeedRefresh(true);
					
					MeshowUtil.showMessageDialog(this,getString(ErrorCodeMapper.resolveErrorRes(rc)));
				}
			}
			break;
		// Same as the follow result but for unfollow, and a failure does not set needRefresh.
		case 10003002:
			if (!isActivityPaused) {
				if (null != mProgressDialog && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				rc = msg.getRc();
				if (rc == 0) {
					MeshowUtil.showToast(this, R.string.unfollow);
					changeFollowsState();
				}else {
					MeshowUtil.showMessageDialog(this,getString(ErrorCodeMapper.resolveErrorRes(rc)));
				}
			}
			break;
		// A failure shows a toast, but the adapter gets the message's ILParam and rc either way,
		// so updateSelection sees failed actions too.
		case 10005033:
			rc = msg.getRc();
			if (rc != 0) {
				LogUtil.logError(TAG, "rc==" + msg.getRc());
				MeshowUtil.showToast(this, R.string.props_action_failed);
			}

			mAdapter.updateSelection(msg.getILParam(), rc);
			break;

		case 10005046:

			if (isMySelf) {

			}
			break;
		// Only success gives feedback; a failed report shows nothing.
		case 20000008:
			rc = msg.getRc();
			if (rc == 0) {
				MeshowUtil.showToast(this, R.string.report_success);
			}
			break;
		// Appends another props list to the adapter without clearing it first, making the section
		// visible when the list is not empty.
		case 10005052:
			if (!isActivityPaused) {
				rc = msg.getRc();
				if (rc == 0) {
					List props = (List) msg.getData();

					if (props != null && props.size() > 0) {

						mPropsView.setVisibility(View.VISIBLE);
						mPropsGridView.setVisibility(View.VISIBLE);
						mAdapter.appendData(props);
						props.clear();
					}
				} else {
					LogUtil.logError(TAG, "rc==" + msg.getRc());
					MeshowUtil.showToast(this, R.string.load_props_failed);
				}
			}
			break;
		}
	}

    /**
     * Reads the follow state from UserManager rather than from the server reply, so the label
     * follows whatever UserManager holds. A new click listener is attached on every call,
     * replacing the previous one.
     */
    private void changeFollowsState(){
		boolean isFollow = UserManager.getInstance().isFollowing(userId);
		if (isFollow) {
			mAttention.setText(R.string.unfollow);
			mAttentionIcon.setImageResource(R.drawable.icon_unfollow);
		} else {
			mAttention.setText(R.string.follow);
			mAttentionIcon.setImageResource(R.drawable.icon_follow);
		}
		mToolBar.postInvalidate();
		findViewById(R.id.attention_button).setOnClickListener(
				new NameCardFollowClickListener(this));
    }


}
