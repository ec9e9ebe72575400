/*
 * Shows one user's name card and, when the card is the logged-in user's own, lets them change
 * their avatar. initParameters reads the user id from the intent and requests the profile, the
 * first page of the news list and the one-to-one setting through HttpManager. Replies arrive later
 * through MessageBus in onMsg, which switches on the message type to update nameCardAdapter,
 * UserManager, toasts and dialogs, or hands work to the handler. The avatar path runs from
 * doPickPhotoAction through the camera or gallery, then a crop step, then an UploadTask that
 * reports into a percent dialog. The listener is registered in onCreate and removed in onDestroy,
 * so messages are handled only between those calls.
 */
package com.galmeto.meshow.main.mynamecard;

import com.galmeto.meshow.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.http.ErrorCodeMapper;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.transfer.DownloadTask;
import com.galmeto.meshow.transfer.PhotoUploadCallback;
import com.galmeto.meshow.transfer.UploadTask;
import com.galmeto.meshow.model.SessionInfo;
import com.galmeto.meshow.model.VideoUploadTask;
import com.galmeto.meshow.room.RoomUtil;
import com.galmeto.meshow.room.poplayout.LoginPanel;
import com.galmeto.meshow.room.poplayout.PopLayoutController;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.ActionSheetDialog;
import com.galmeto.meshow.widget.CustomProgressDialog;
import com.galmeto.meshow.widget.ImageLoaderManager;
import com.galmeto.meshow.widget.MessageDialogBuilder;
import com.galmeto.meshow.works.WorksManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@SuppressLint("HandlerLeak")
public class UserNameCard extends Activity implements MessageListener {
	public static final int PAGEINDEX = 1;
	public static final int PAGESIZE = 20;
	/**
	 * Key returned by MessageBus.addListener; onDestroy needs it to unregister this activity.
	 */
	private String mCallbackKey;
	public static final String USER_ID = "userId";
	/**
	 * -1 is the value for "no user id in the intent", and initParameters stops on it.
	 */
	protected long userId = -1;
	/**
	 * Set by initParameters by comparing userId with the logged-in user. It gates profile-change
	 * handling in onMsg and the finish check in onResume.
	 */
	protected boolean isMySelf = false;
	protected String userName;
	/**
	 * Compared with Build.BRAND in pickGalleryAvatar to choose ACTION_PICK over
	 * ACTION_GET_CONTENT.
	 */
	private final String BRANDS = "Xiaomi";

	/**
	 * These request codes, plus the literal codes 15 and 16, are matched in onActivityResult.
	 */
	public static final int REQUEST_PICK_CAMERA_AVATAR = 23;
	public static final int REQUEST_CROP_WITH_DATA = 24;
	public static final int REQUEST_NEW_WORKS = 25;
	private File PHOTO_DIR;
	/**
	 * Crop output target. It names the same file as avatarFile, so the upload can fall back to
	 * avatarFile's path.
	 */
	private Uri imgUri;
	private static final int UPDATA = 1;

	private File avatarFile;
	/**
	 * Set just before the camera starts, and checked for existence when the camera returns.
	 */
	private File mCameraPhotoFile;

	/**
	 * Holds 0, 15 or 16 and links onActivityResult to onResume. A result with code 15 sets it to
	 * 15. The next onResume changes it to 16 and skips the refresh. Any later onResume refreshes
	 * again.
	 */
	private int isRefNameCard = 0;
	private int O2OState = 0;
	/**
	 * Message "what" code that onApplyOTO posts to handler together with a toast string.
	 */
	private final int SHOW_TOAST = 5;

	@SuppressLint("HandlerLeak")
	private Handler handler = new CardMessageHandler(this);

	public Handler myHandler = new ProfileUpdateHandler(this);

	/**
	 * A new instance is made for each crop result and handed to the UploadTask as its view.
	 */
	ProgressDialog mPercentProgressDialog;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		ImageLoaderManager.getInstance().addUrl(UserNameCard.class.getName(), this);
		// Registering here, before initParameters sends its requests, lets their replies reach
		// onMsg.
		mCallbackKey = MessageBus.getInstance().addListener(this);
		setContentView(R.layout.kk_user_name_card);
		// initViews must run first, because initParameters sets the adapter on nameCardListView.
		initViews();
		initParameters();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the intent lets initParameters read the new user id through getIntent.
		setIntent(intent);
		initParameters();
	}

	private void initViews() {
		initAvatarPhoto();
		// Anchored on the card's root view; showRegLayout shows the login panel through it.
		mRoomPoper = new PopLayoutController(findViewById(R.id.name_card_root));
		nameCardListView = (ListView) findViewById(R.id.name_card_list);
		nameCardAdapter = new NameCardAdapter(this);
		nameCardAdapter.setLongClickListener(showDialogListener);

	}

	private void initAvatarPhoto() {
		// Camera photos are written into this directory, which is created here if missing.
		PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
		PHOTO_DIR.mkdirs();
		String fileName = AppPaths.avatarDir + "tempPoster.jpg";
		imgUri = Uri.parse("file:///" + fileName);
		avatarFile = new File(fileName);
		// The crop step writes to imgUri, so the avatar directory has to exist beforehand.
		if (!avatarFile.getParentFile().exists()) {
			avatarFile.getParentFile().mkdirs();
		}
	}

	private void initParameters() {
		// A missing extra gives -1; the method then shows an alert and sends no requests.
		userId = getIntent().getLongExtra(USER_ID, -1);
		if (userId == -1) {
			MeshowUtil.showAlertDialogByRes(this, R.string.kk_user_not_found);
			return;
		}

		// network is offline, do nothing
		if (MeshowUtil.getNetworkType(this) == 0) {
			MeshowUtil.showAlertDialogByRes(this, R.string.kk_network_error_retry);
			return;
		}
		if (userId == UserManager.getInstance().getUserId()) {
			isMySelf = true;
		} else {
			isMySelf = false;
		}

		// The adapter is attached only after both checks pass.
		nameCardListView.setAdapter(nameCardAdapter);

		// A new loading dialog is made on each call; onMsg dismisses it when replies are handled.
		mProgressDialog = new CustomProgressDialog(this);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setMessage(getString(R.string.kk_loading));
		mProgressDialog.show();

		// These three requests run asynchronously; their results come back only through onMsg.
		getNameCardInfo();
		HttpManager.getInstance().requestNewsList(NameCardAdapter.PAGE_SIZE, 1, userId);

		HttpManager.getInstance().requestOtoSetting(userId);

	}

	private void getNameCardInfo() {
		HttpManager.getInstance().getUserProfile(userId);
	}

	CustomProgressDialog mProgressDialog;
	private ListView nameCardListView;
	SessionInfo mUserProfile;
	NameCardAdapter nameCardAdapter;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the key after removal makes a second removal a no-op.
		if (mCallbackKey != null) {
			MessageBus.getInstance().removeListener(mCallbackKey);
			mCallbackKey = null;
		}
		ImageLoaderManager.getInstance().removeUrl(UserNameCard.class.getName());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are dropped before any request code is examined.
		if (resultCode != RESULT_OK)
			return;
		Uri uri;
		switch (requestCode) {

		// Codes 15 and 16 only record the code, for onResume to check.
		case 15:
			isRefNameCard = 15;
			break;

		case 16:
			isRefNameCard = 16;
			break;

		case REQUEST_PICK_CAMERA_AVATAR:
			// The camera may return without writing the file, so its existence is checked before
			// cropping.
			if (mCameraPhotoFile != null && mCameraPhotoFile.exists()) {
				try {
					// Asks for a square crop written to imgUri as JPEG. Because return-data is
					// false, the image comes back as that file, not as a bitmap extra.
					Intent intent = new Intent("com.android.camera.action.CROP");
					intent.setDataAndType(Uri.fromFile(mCameraPhotoFile), "image/*");
					intent.putExtra("crop", "true");
					intent.putExtra("aspectX", 4);
					intent.putExtra("aspectY", 4);
					intent.putExtra("scale", true);
					intent.putExtra("return-data", false);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
					intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
					intent.putExtra("noFaceDetection", true);
					// The crop result re-enters this method under REQUEST_CROP_WITH_DATA.
					startActivityForResult(intent, REQUEST_CROP_WITH_DATA);
				} catch (Exception e) {
					e.printStackTrace();
					MeshowUtil.showToastByRes(this, R.string.kk_picture_select_error);
				}
			} else {
				MeshowUtil.showToastByRes(this, R.string.kk_picture_select_error);
			}
			break;

		case REQUEST_CROP_WITH_DATA:
			final UploadTask uploadTask;
			final String imgPath;
			mPercentProgressDialog = new ProgressDialog(this);
			mPercentProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mPercentProgressDialog.setCanceledOnTouchOutside(false);
			mPercentProgressDialog.setCancelable(true);
			// Before KitKat the path is always avatarFile. From KitKat on, a URI in the result is
			// preferred, and avatarFile is used when there is none.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				imgPath = avatarFile.getAbsolutePath();
			} else {
				uri = data != null ? data.getData() : null;
				if (uri == null) {
					imgPath = avatarFile.getAbsolutePath();
				} else {
					imgPath = MeshowUtil.getFilePathFromUri(UserNameCard.this, uri);
				}
			}
			uploadTask = new UploadTask(imgPath, 0);
			mPercentProgressDialog.setMessage(getResources().getString(R.string.kk_uploading));
			// Cancelling the percent dialog goes to CancelRequestListener, which is given this
			// upload task.
			mPercentProgressDialog.setOnCancelListener(new CancelRequestListener(this, uploadTask));
			uploadTask.setContext(this);
			uploadTask.setView(mPercentProgressDialog);
			// The upload is queued before the dialog is shown. The task already holds the dialog,
			// so it can report progress to it.
			PhotoUploadCallback.getInstance().upload(uploadTask);
			mPercentProgressDialog.show();
			break;
		case REQUEST_NEW_WORKS: {
			// The new work is submitted, registered with WorksManager, and inserted at the top of
			// the card's list.
			VideoUploadTask worksInfo = (VideoUploadTask) data.getSerializableExtra("worksInfo");
			worksInfo.submit();
			WorksManager.getInstance().addWork(worksInfo);
			nameCardAdapter.addItemFirst(worksInfo);
		}
			break;
		}
	}

	public void doPickPhotoAction() {

		// Three preconditions are checked in turn: mounted storage, a login token and a network.
		// Each failure shows a toast and stops.
		if (!MeshowUtil.isSdCardMounted()) {
			MeshowUtil.showToastByRes(this, R.string.kk_load_picture_player_none);
			return;
		}

		if (UserManager.getInstance().getLoginToken() == null) {
			MeshowUtil.showToastByRes(this, R.string.kk_user_tips_regist);
			return;
		}
		// network is offline, do nothing
		if (MeshowUtil.getNetworkType(this) == 0) {
			MeshowUtil.showToastByRes(this, R.string.kk_network_error_retry);
			return;
		}

		// The camera item and the gallery item each get a listener built from this activity and
		// this sheet.
		final ActionSheetDialog dialogPickPhotoActionSheetDialog = new ActionSheetDialog(UserNameCard.this);
		dialogPickPhotoActionSheetDialog
				.addItem(R.string.kk_me_recharge_alipay_get_picture_from_camera,
						R.color.kk_action_sheet_text, new PickCameraListener(UserNameCard.this, dialogPickPhotoActionSheetDialog))
				.addItem(R.string.kk_me_recharge_alipay_get_picture_from_gallery,
						R.color.kk_action_sheet_text, new PickGalleryListener(UserNameCard.this, dialogPickPhotoActionSheetDialog))
				.show();

	}

	final void pickCameraAvatar() {
		try {
			// The file name carries a per-second timestamp from getPhotoFileName.
			mCameraPhotoFile = new File(PHOTO_DIR, getPhotoFileName());
			Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraPhotoFile));
			getImageByCamera.putExtra("return-data", true);
			startActivityForResult(getImageByCamera, REQUEST_PICK_CAMERA_AVATAR);

		} catch (ActivityNotFoundException ex) {
			ex.printStackTrace();
			return;
		}
	}

	final void pickGalleryAvatar() {
		try {
			Intent intent;
			// The brand check only chooses the intent action; every extra after it is the same for
			// both actions.
			if (BRANDS.equals(Build.BRAND)) {
				intent = new Intent(Intent.ACTION_PICK, null);
			} else {
				intent = new Intent(Intent.ACTION_GET_CONTENT, null);
			}
			intent.setType("image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 4);
			intent.putExtra("aspectY", 4);
			intent.putExtra("scale", true);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", true);
			// Gallery results skip the separate crop step. The picker is asked to crop into imgUri
			// itself, and the result goes straight to the upload branch.
			startActivityForResult(intent, REQUEST_CROP_WITH_DATA);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showPopWindow() {
		final ActionSheetDialog dialogActionSheetDialog = new ActionSheetDialog(this);
		dialogActionSheetDialog.addItem(R.string.kk_share_namecard, R.color.kk_action_sheet_share_text,
				new ShareCardListener(UserNameCard.this, dialogActionSheetDialog)).show();

	}

	/**
	 * Visitors get the login panel instead. Otherwise the follow state in UserManager picks
	 * removal or addition, and mProgressDialog stays up until onMsg dismisses it.
	 */
	public void attentionBnt() {
		if (UserManager.getInstance().isVisitor()) {
			showRegLayout();
			return;
		}
		if (UserManager.getInstance().isFollowing(userId)) {
			HttpManager.getInstance().deleteFriend(userId);
			mProgressDialog.setMessage(getString(R.string.kk_attention_cancelling));
		} else {
			mProgressDialog.setMessage(getString(R.string.kk_attention_adding));
			HttpManager.getInstance().addFriend(userId);
		}
		mProgressDialog.show();
	}

	private void showRegLayout() {

		// A panel is shown unless a LoginPanel is already showing, so repeated taps do not stack
		// panels.
		if (!(mRoomPoper.isShowing()) || !(mRoomPoper.getLayout() instanceof LoginPanel)) {
			mRoomPoper.setDismissListener(new DismissWindowListener(UserNameCard.this));
			final LoginPanel panel = new LoginPanel(UserNameCard.this);
			panel.setPrimaryListener(new LoginClickListener(UserNameCard.this));
			panel.setSecondaryListener(new UserActionListener(UserNameCard.this));
			mRoomPoper.showLayout(panel);
			// dim the window behind the login panel
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = 0.3f;
			getWindow().setAttributes(lp);
			mRoomPoper.showAtDefault();
		}
	}

	public void moreBnt(View view) {
		showPopWindow();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// True only while resumed; onApplyOTO ignores replies while this is false.
		mbIsAlive = true;

		if (isRefNameCard == 15) {
			isRefNameCard = 16;
		} else {
			refreshNameCard();
		}

		// Closes the card when a user who was a visitor on arrival has logged in and turns out to
		// be this card's owner. isMySelf was set to false on arrival, but userId now matches the
		// current user.
		if (!UserManager.getInstance().isVisitor() && (userId == UserManager.getInstance().getUserId()) && !isMySelf) {
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mbIsAlive = false;
	}

	private void refreshNameCard() {
		HttpManager.getInstance().getUserProfile(userId);
	}

	private View.OnLongClickListener showDialogListener = new ShowProgressListener(this);

	PopLayoutController mRoomPoper;

	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The name is "IMG_", then year_month_day_hour_minute_second, then ".jpg". Two captures in
		// the same second get the same name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
		return "IMG_" + dateFormat.format(date) + ".jpg";
	}

	private boolean mbIsAlive = true;

	@Override
	public void onMsg(AppMessage msg) {
		// Most branches treat an rc of 0 as success. The two list-position cases read rc as a list
		// position instead.
		switch (msg.getMessageType()) {
		case 10002050: {
			VideoUploadTask info = (VideoUploadTask) msg.getData();
			if (info != null) {
				// With rc 0 the task is marked started and uploaded; otherwise its status is set
				// to 1. The list is redrawn in both cases.
				if (msg.getRc() == 0) {
					info.markStarted();
					info.startUpload();
				} else {
					info.setStatus(1);
				}
				nameCardAdapter.notifyDataSetChanged();
			}
		}
			break;
		case 7018: {
			handler.sendMessage(handler.obtainMessage(7018, getString(R.string.kk_prepare_success)));
		}
			break;
		case 10002052: {
			if (msg.getRc() == 0) {
				ArrayList<VideoUploadTask> showList = new ArrayList<VideoUploadTask>();
				ArrayList<VideoUploadTask> list = (ArrayList<VideoUploadTask>) msg.getData();

				// Nothing is appended when both the server list and the locally held works are
				// empty.
				if(list.size() > 0 || WorksManager.getInstance().getWorks().size() > 0){

				int totalCount = msg.getILParam();
				int size = nameCardAdapter.getCount();
				// An adapter with at most one item is taken as the first page, so local works are
				// placed ahead of the server items and counted in the total. For example, 5 server
				// items, a total of 12 and 2 local works give 7 appended items and a total of 14.
				if (size <= 1) {
					showList.addAll(WorksManager.getInstance().getWorks());
					totalCount += WorksManager.getInstance().getWorks().size();
				}
				showList.addAll(list);
				nameCardAdapter.setTotalCount(totalCount);
				nameCardAdapter.appendItems(showList);
				}else{
					nameCardAdapter.getCount();
				}
			} else {
				// On failure, the footer is hidden when the adapter holds at most one item.
				if(nameCardAdapter.getCount() - 1 <= 0){
					nameCardAdapter.hideFooter();
				}
				MeshowUtil.showToastByRes(this, R.string.kk_load_fail);
			}
		}
			break;
		case 10002055: {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			if (msg.getRc() == 0) {
				VideoUploadTask info = (VideoUploadTask) msg.getData();
				nameCardAdapter.removeItem(info);
				MeshowUtil.showToastByRes(this, R.string.kk_upload_works_delete_success);
			} else {
				MeshowUtil.showToastByRes(this, R.string.kk_upload_works_delete_error);
			}
		}
			break;
		case 251723521:
		case 251723542: {
			// rc carries a list position here. The list is redrawn only if that row is on screen.
			int postition = msg.getRc();
			if (postition >= nameCardListView.getFirstVisiblePosition()
					&& postition <= nameCardListView.getLastVisiblePosition()) {
				nameCardAdapter.notifyDataSetChanged();
			}
		}
			break;
		case 40030002:
			// Only the card owner's profile changes are handled. The profile is fetched again, and
			// set fields are copied into UserManager; gender -1, a city id of 0 or less, a null
			// nickname and an empty signature are skipped.
			if (isMySelf) {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				int retCode = msg.getRc();
				if (retCode == 0) {
					HttpManager.getInstance().getUserProfile(userId);
					SessionInfo info = (SessionInfo) msg.getData();
					if (info.getGender() != -1) {
						UserManager.getInstance().setGender(info.getGender());
					}
					if (info.getCityId() > 0) {
						UserManager.getInstance().setCityId(info.getCityId());
					}
					String nickName = info.getNickName();
					if (nickName != null) {
						UserManager.getInstance().setNickName(nickName);
					}
					String signature = info.getSignature();
					if (!TextUtils.isEmpty(signature)) {
						UserManager.getInstance().setSignature(signature);
					}

				} else if (MeshowUtil.isActivityForeground(UserNameCard.this)) {
					MeshowUtil.showToast(this, getString(ErrorCodeMapper.resolveErrorRes(retCode)));
				}
			}
			break;
		case 10003001:
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			int actionFriendRet = msg.getRc();
			if (actionFriendRet == 0) {
				MeshowUtil.showToastByRes(this, R.string.kk_attantion_success);
				// On success the adapter's count is adjusted by one and the list is invalidated.
				// On failure UserManager is flagged for a refresh.
				nameCardAdapter.addAnchorCount(1);
				nameCardAdapter.notifyDataSetInvalidated();
			} else {
				UserManager.getInstance().setNeedRefresh(true);
				MeshowUtil.showToast(this, getString(ErrorCodeMapper.resolveErrorRes(actionFriendRet)));
			}
			break;
		case 10003002:
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			int ret = msg.getRc();
			if (ret == 0) {
				MeshowUtil.showToastByRes(this, R.string.kk_attantion_delete_success);
				nameCardAdapter.addAnchorCount(-1);
				nameCardAdapter.notifyDataSetInvalidated();
			} else {
				MeshowUtil.showToast(this, getString(ErrorCodeMapper.resolveErrorRes(ret)));
			}
			break;
		case 40030001:
			int retValue = msg.getRc();
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			if (retValue == 0) {
				// The profile is stored and UPDATA is posted to handler before the null check, so
				// the handler runs even when the profile is missing.
				mUserProfile = (SessionInfo) msg.getData();
				handler.sendEmptyMessage(UPDATA);
				if (mUserProfile == null) {
					MeshowUtil.showAlertDialogByRes(this, R.string.kk_user_not_found);
					break;
				}
			} else {
				MeshowUtil.showMessageDialog(this, getString(ErrorCodeMapper.resolveErrorRes(retValue)));
			}

			break;
		case 202:
			if (msg.getRc() == 0 && (DownloadTask) msg.getData() != null) {
				nameCardAdapter.clearAnchorInfo();
			}
			break;
		case 20000008:
			if (msg.getRc() == 0) {
				MeshowUtil.showToastByRes(this, R.string.kk_modify_background_success);
			}
			break;
		// These three types trigger finish, the share sheet and the follow toggle from elsewhere
		// in the app.
		case 7001:
			finish();
			break;
		case 7002:
			showPopWindow();
			break;
		case 7003:
			attentionBnt();
			break;
		case 40008001:
			onApplyOTO(msg);
			break;
		case 40008007:
			onGetO2OInfo(msg);
			break;
		}
	}

	/**
	 * Acts only while resumed. rc 0 opens the one-to-one room, with wParam as the room type and
	 * iLParam as the room id. Three rc values post specific toasts, one opens the recharge dialog,
	 * and any other posts a general toast.
	 */
	private void onApplyOTO(AppMessage msg) {
		int MSG_ACTION_BX = msg.getRc();
		if (mbIsAlive) {
			nameCardAdapter.dismissLoading();
			switch (MSG_ACTION_BX) {
			case 0: {
				long ridType = msg.getWParam();
				int rid = msg.getILParam();
				RoomUtil.startOtoChatRoom(UserNameCard.this, ridType, rid);
			}
				break;
			case 30004001:
				handler.sendMessage(handler.obtainMessage(SHOW_TOAST, getString(R.string.kk_start_talk_textview)));
				break;
			case 30004000:
				handler.sendMessage(handler.obtainMessage(SHOW_TOAST, getString(R.string.kk_backrom)));
				break;
			case 30004015:
				handler.sendMessage(
						handler.obtainMessage(SHOW_TOAST, getString(R.string.kk_yaoqingmeno)));
				break;
			case 30004002:
				onKKCoinUnenough();
				break;
			default:
				handler.sendMessage(
						handler.obtainMessage(SHOW_TOAST, getString(R.string.kk_cant_talk)));
			}
		}
	}

	private void onKKCoinUnenough() {
		// The dialog cannot be cancelled, so it closes only through its recharge or cancel button.
		MessageDialogBuilder messageDialogBuilder = new MessageDialogBuilder(UserNameCard.this);
		messageDialogBuilder.setMessage(R.string.kk_not_enough_money_tip);
		int resid = R.string.kk_go_recharge;
		messageDialogBuilder.setPositiveColor(getResources().getColor(R.color.kk_dialog_positive_text));
		messageDialogBuilder.setPositiveButton(resid, new RechargeDialogListener(this));
		messageDialogBuilder.setNegativeButton(R.string.kk_cancel, new DismissDialogListener(this));
		messageDialogBuilder.setCancelable(Boolean.valueOf(false));
		messageDialogBuilder.create().show();
	}

	private void onGetO2OInfo(AppMessage msg) {
		int retCode = msg.getRc();
		// O2OState and the adapter change only on success; on failure the previous state is kept.
		if (retCode == 0) {
			O2OState = msg.getWParam();
			nameCardAdapter.setOtoState(O2OState);
		}
	}

}
