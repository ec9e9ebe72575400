/*
 * Edits the signed-in user's profile card. It copies sex, nickname, city, school and signature
 * from UserManager into a SessionInfo draft, shows them, and updates the draft as the editing
 * sub-screens return results through onActivityResult. Leaving with back compares the draft
 * against UserManager. When something differs and there is a token and a network, it sends the
 * draft through HttpManager and sets REQUEST_EDIT_OK for the caller. Avatars take a separate path:
 * the camera or gallery, then a crop, then an UploadTask handed to PhotoUploadCallback behind a
 * progress dialog. Replies arrive through the MessageBus listener added in onCreate and removed in
 * onDestroy.
 */
package com.galmeto.meshow.main.mynamecard;

import com.galmeto.meshow.R;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.http.ErrorCodeMapper;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.transfer.DownloadManager2;
import com.galmeto.meshow.transfer.DownloadTask;
import com.galmeto.meshow.transfer.PhotoUploadCallback;
import com.galmeto.meshow.transfer.UploadTask;
import com.galmeto.meshow.model.RankItem;
import com.galmeto.meshow.model.SessionInfo;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.RegionManager;
import com.galmeto.meshow.util.storage.StorageUtil;
import com.galmeto.meshow.widget.ActionSheetDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyNameCardEdit extends Activity implements MessageListener {
	/**
	 * Key returned when registering with MessageBus; onDestroy needs it to unregister this screen.
	 */
	private String mCallbackKey;
	/**
	 * Draft of the profile being edited and the object saveStates sends. It starts as a copy of
	 * UserManager's values and is replaced wholesale by onMsg on a successful profile reply.
	 */
	SessionInfo mUpdateInfo;
	/**
	 * Sex value used to pick icons here and in the sex dialog; 1 selects the male images and any
	 * other value the female ones.
	 */
	int mSex;

	private TextView name;
	private TextView city;
	private TextView school;
	private TextView des;
	private Dialog mDialog;
	ImageView sexView;

	private ImageView mImgAvator;
	/**
	 * Output file given to the camera by pickCameraAvatar; the camera result branch reads it back
	 * to feed the crop step.
	 */
	private File mCameraPhotoFile;
	private File PHOTO_DIR;
	/**
	 * Output URI for both crop intents; it names the same path as avatarFile, which the upload
	 * falls back to when the result carries no other path.
	 */
	private Uri imgUri;
	private File avatarFile;
	public static final int REQUEST_PICK_CAMERA_AVATAR = 23;
	public static final int REQUEST_CROP_WITH_DATA = 24;

	private final String XIAOMI = "Xiaomi";
	private final String MEIZU = "Meizu";

	private final String TAG = "MyNameCardEdit";

	public static final int REQUEST_EDIT_OK = 15;
	public static final int REQUEST_EDIT_NO = 16;

	private final int REQUEST_CODE_CITY = 1;
	private final int REQUEST_CODE_DES = 2;
	private final int REQUEST_CODE_NAME = 3;
	private final int REQUEST_CODE_SCHOOL = 4;

	ProgressDialog mPercentProgressDialog;// 上传头像进度框
	public Handler myHandler = new AvatarUploadHandler(this);

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_name_card_edit);
		// Registering first means replies to requests started from this screen can reach onMsg.
		mCallbackKey = MessageBus.getInstance().addListener(this);
		// The draft starts equal to UserManager, so saveStates sees no change until a field is
		// edited.
		mUpdateInfo = new SessionInfo();
		mUpdateInfo.setSex(UserManager.getInstance().getSex());
		mUpdateInfo.setNickname(UserManager.getInstance().getNickname());
		mUpdateInfo.setCityId(UserManager.getInstance().getCityId());
		mUpdateInfo.setSchool(UserManager.getInstance().getSchool());
		mUpdateInfo.setSignature(UserManager.getInstance().getSignature());
		mSex = mUpdateInfo.getSex();

		// setData reads the draft and the view fields, so it must run after the draft is filled
		// and after initViews has found the views.
		initViews();
		setData();
	}

	private void initViews() {
		initAvatarPhoto();
		TextView txt = (TextView) findViewById(R.id.title_text);
		txt.setText(R.string.name_card_edit_title);

		findViewById(R.id.title_extra_view).setVisibility(View.INVISIBLE);

		ImageView enter = (ImageView) findViewById(R.id.title_close);
		enter.setOnClickListener(new SaveClickListener(this));

		name = (TextView) findViewById(R.id.name_text);
		sexView = (ImageView) findViewById(R.id.sex_image);
		city = (TextView) findViewById(R.id.city_text);
		school = (TextView) findViewById(R.id.school_text);
		des = (TextView) findViewById(R.id.des_text);
		mImgAvator = (ImageView) findViewById(R.id.avatar_image);
	}

	private void setData() {
		setImageHead();

		name.setText(mUpdateInfo.getNickname());
		int res = 0;
		// Any sex other than 1, including 0, shows the female icon.
		if (mSex == 1) {
			res = R.drawable.sex_male;
		} else {
			res = R.drawable.sex_female;
		}
		sexView.setImageResource(res);

		int cityId = mUpdateInfo.getCityId();
		// A city id of 0 means none is set and shows an empty label instead of a region lookup.
		if (cityId != 0) {
			String cityName = RegionManager.getInstance().getLocationName(cityId, this);
			city.setText(cityName);
		} else {
			city.setText("");
		}

		if (!TextUtils.isEmpty(mUpdateInfo.getSchool())) {
			school.setText(mUpdateInfo.getSchool());
		} else {
			school.setText(R.string.school_empty);
		}

		// An empty signature leaves the layout's own text in place, unlike school, which falls
		// back to school_empty.
		if (!TextUtils.isEmpty(mUpdateInfo.getSignature())) {
			des.setText(mUpdateInfo.getSignature());
		}
	}

	public void onBackPressed() {
		// saveStates runs before super.onBackPressed because setResult must happen before the
		// activity finishes for the caller to receive it.
		saveStates();
		super.onBackPressed();
	}

	/**
	 * Compares each draft field with UserManager. Sex is always compared; nickname, school and
	 * signature are compared only when non-null; a city id of 0 never counts as a change. For
	 * example, draft city 0 against stored city 7 leaves hasChanged false. If there is a change
	 * but no token, it returns without setting any result. With no network it only shows a toast.
	 * Otherwise it posts the draft and sets REQUEST_EDIT_OK. With no change it sets
	 * REQUEST_EDIT_NO.
	 */
	final void saveStates() {
		boolean hasChanged = false;
		if (mUpdateInfo.getSex() != UserManager.getInstance().getSex()) {
			hasChanged = true;
		}
		if (mUpdateInfo.getNickname() != null && !mUpdateInfo.getNickname().equals(UserManager.getInstance().getNickname())) {
			hasChanged = true;
		}
		if (mUpdateInfo.getCityId() != 0 && mUpdateInfo.getCityId() != UserManager.getInstance().getCityId()) {
			hasChanged = true;
		}
		if (mUpdateInfo.getSchool() != null && !mUpdateInfo.getSchool().equals(UserManager.getInstance().getSchool())) {
			hasChanged = true;
		}
		if (mUpdateInfo.getSignature() != null && !mUpdateInfo.getSignature().equals(UserManager.getInstance().getSignature())) {
			hasChanged = true;
		}
		if (hasChanged) {
			if (UserManager.getInstance().getToken() == null) {
				MeshowUtil.showToast(MyNameCardEdit.this, R.string.login_required);
				return;
			}
			// A network type of 0 is treated as offline.
			if (MeshowUtil.getNetworkType(this) == 0) {
				MeshowUtil.showToast(MyNameCardEdit.this, R.string.network_unavailable);
			} else {
				HttpManager.getInstance().requestUpdateProfile(mUpdateInfo);
				setResult(REQUEST_EDIT_OK);
			}
		} else {
			setResult(REQUEST_EDIT_NO);
		}
	}

	public void onAvatorClick(View view) {
		doPickPhotoAction();
	}

	/**
	 * Each text field opens UserInfoEditActivity with a title, the current text and a reset code:
	 * 1 for name, 2 for signature, 3 for school. The name request sends its text under the same
	 * "des_txt" key as the signature request, and only the name request also carries the draft.
	 * The edited text comes back in the "txt" extra.
	 */
	public void onNameClick(View view) {
		Intent intent = new Intent(this, UserInfoEditActivity.class);
		intent.putExtra("name", getString(R.string.edit_name_title));
		intent.putExtra("des_txt", name.getText().toString());
		intent.putExtra("reset", 1);
		intent.putExtra("userinfo", mUpdateInfo);
		this.startActivityForResult(intent, REQUEST_CODE_NAME);
	}

	public void onSexClick(View view) {
		LogUtil.logInfo(TAG,"onSexClick");
		// Touching outside does not close this dialog, so it closes only through its two buttons
		// or back.
		final Dialog dialog = new Dialog(MyNameCardEdit.this, R.style.custom_dialog);
		dialog.setCanceledOnTouchOutside(false);
		LayoutInflater inflater = LayoutInflater.from(MyNameCardEdit.this);
		View dialogView = inflater.inflate(R.layout.sex_select_dialog, null);
		Button sexChangeBtn = (Button) dialogView.findViewById(R.id.sex_change_button);
		Button sexSelectedBtn = (Button) dialogView.findViewById(R.id.sex_select_button);
		final ImageView maleView = (ImageView) dialogView.findViewById(R.id.male_image);
		final ImageView femaleView = (ImageView) dialogView.findViewById(R.id.female_image);
		dialog.setContentView(dialogView);
		dialog.show();

		// The initial check marks follow mSex, so the dialog opens on the current choice.
		if (mSex == 1) {
			maleView.setImageResource(R.drawable.male_checked);
			femaleView.setImageResource(R.drawable.female_unchecked);
		} else {
			femaleView.setImageResource(R.drawable.female_checked);
			maleView.setImageResource(R.drawable.male_unchecked);
		}

		// Each image listener receives the tapped view first and the other view second; the two
		// button listeners receive the dialog itself.
		maleView.setOnClickListener(new MaleSelectListener(this, maleView, femaleView));
		femaleView.setOnClickListener(new FemaleSelectListener(this, femaleView, maleView));
		sexChangeBtn.setOnClickListener(new SexChangeListener(this, dialog));
		sexSelectedBtn.setOnClickListener(new SexSelectListener(this, dialog));
	}

	public void onCityClick(View view) {
		Intent intent = new Intent(this, CitySetter.class);
		this.startActivityForResult(intent, REQUEST_CODE_CITY);
	}

	public void onSchoolClick(View view) {
		Intent intent = new Intent(this, UserInfoEditActivity.class);
		intent.putExtra("name", getString(R.string.edit_school_title));
		intent.putExtra("school_txt", school.getText().toString());
		intent.putExtra("reset", 3);
		this.startActivityForResult(intent, REQUEST_CODE_SCHOOL);
	}

	public void onDesClick(View view) {
		Intent intent = new Intent(this, UserInfoEditActivity.class);
		intent.putExtra("name", getString(R.string.edit_des_title));
		intent.putExtra("des_txt", des.getText().toString());
		intent.putExtra("reset", 2);
		this.startActivityForResult(intent, REQUEST_CODE_DES);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so a cancelled result for any request leaves the draft and
		// the views unchanged.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case REQUEST_CODE_DES:
				// Empty text from the editor is ignored, so a field cannot be cleared this way.
				if (!TextUtils.isEmpty(data.getStringExtra("txt"))) {
					des.setText(data.getStringExtra("txt"));
					mUpdateInfo.setSignature(data.getStringExtra("txt"));
				}
				break;
			case REQUEST_CODE_NAME:
				if (!TextUtils.isEmpty(data.getStringExtra("txt"))) {
					name.setText(data.getStringExtra("txt"));
					mUpdateInfo.setNickname(data.getStringExtra("txt"));
				}
				break;
			case REQUEST_CODE_SCHOOL:
				if (!TextUtils.isEmpty(data.getStringExtra("txt"))) {
					school.setText(data.getStringExtra("txt"));
					mUpdateInfo.setSchool(data.getStringExtra("txt"));
				}
				break;
			case REQUEST_CODE_CITY:
				if (data != null) {
					// CitySetter returns a RankItem under the "cityId" key, and the item's rank
					// value is used as the city id.
					RankItem item = (RankItem) data.getSerializableExtra("cityId");
					if (item != null) {

						int itemId = item.getRank();
						mUpdateInfo.setCityId(itemId);
						String cityName = RegionManager.getInstance().getLocationName(itemId, this);
						city.setText(cityName);
					}
				}
				break;
			case REQUEST_PICK_CAMERA_AVATAR: {
				// The camera writes to mCameraPhotoFile. If that file is absent, the flow stops
				// with a toast and no crop runs.
				if (mCameraPhotoFile != null && mCameraPhotoFile.exists()) {
					try {
						// The photo is cropped at a 4:4 ratio into imgUri rather than returned as
						// data, so the upload later reads the file.
						Intent intent = new Intent("com.android.camera.action.CROP");
						intent.setDataAndType(Uri.fromFile(mCameraPhotoFile), "image/*");
						intent.putExtra("crop", "true");// 可以剪裁
						// aspectX aspectY 是宽高的比例
						intent.putExtra("aspectX", 4);
						intent.putExtra("aspectY", 4);
						intent.putExtra("scale", true);
						intent.putExtra("return-data", false);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
						intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
						intent.putExtra("noFaceDetection", true); // no face detection
						this.startActivityForResult(intent, REQUEST_CROP_WITH_DATA);
					} catch (Exception e) {
						e.printStackTrace();
						MeshowUtil.showToast(MyNameCardEdit.this, R.string.get_file_failed);
					}
					// This leaves the inner switch once the crop is launched; the upload starts
					// only when the crop result returns as REQUEST_CROP_WITH_DATA.
					break;
				} else {
					MeshowUtil.showToast(MyNameCardEdit.this, R.string.get_file_failed);
					return;
				}
			}

			case REQUEST_CROP_WITH_DATA: {
				mPercentProgressDialog = new ProgressDialog(MyNameCardEdit.this);
				mPercentProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				mPercentProgressDialog.setCanceledOnTouchOutside(false);
				mPercentProgressDialog.setCancelable(true); // 如果为 true ，它会作为对话框的一部份显示出来，只要用户按返回按钮，对话框将取消显示
				String avatarPath;
				// Before KitKat the crop output is read from avatarFile. From KitKat on, a URI in
				// the result is resolved to a path, with avatarFile as the fallback when there is
				// none. Gallery picks reach this branch directly, because pickGalleryAvatar uses
				// this request code.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
					avatarPath = avatarFile.getAbsolutePath();
				} else {
					Uri uri = data != null ? data.getData() : null;
					String url = null;
					if (uri == null) {
						url = avatarFile.getAbsolutePath();
					}else {
						url = MeshowUtil.getFilePathFromUri(MyNameCardEdit.this, uri);
					}
					avatarPath = url;
				}
				UploadTask uploadTask = new UploadTask(avatarPath, 0);
				mPercentProgressDialog.setMessage(getResources().getString(R.string.uploading_avatar));
				// Cancelling the dialog with back hands this same task to UpdateCancelListener.
				mPercentProgressDialog.setOnCancelListener(new UpdateCancelListener(this, uploadTask));

				uploadTask.setContext(MyNameCardEdit.this);
				uploadTask.setView(mPercentProgressDialog);
				PhotoUploadCallback.getInstance().upload(uploadTask);
				mPercentProgressDialog.show();
				break;
			}
			}

			break;
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops MessageBus from calling onMsg after the fields below are cleared.
		MessageBus.getInstance().removeListener(mCallbackKey);
		mCallbackKey = null;

		name = null;
		sexView = null;
		city = null;
		des = null;
		mUpdateInfo = null;
	}

	@Override
	public void onMsg(AppMessage msg) {
		LogUtil.logVerbose(TAG, "onMsg->" + msg.getMessageType());
		// This return code is checked before the message type, so a reply of any type carrying it
		// shows the too-long dialog and skips the switch. isFinishing keeps the dialog off an
		// activity that is closing.
		if(msg.getRc() == 30001005){
			if(!isFinishing())
				MeshowUtil.showOnceDialog(this, getString(R.string.dialog_title), getString(R.string.text_too_long), false);
		}else{
			switch (msg.getMessageType()) {
		// Success redraws every field through setData, which reads the draft rather than
		// UserManager.
		case 10001013:
			if (msg.getRc() == 0) {
				setData();
			} else {
				LogUtil.logError(TAG, "login failed");
			}
			break;

		// Success re-runs setImageHead, which shows the cached avatar file if it exists by now.
		case 202:
			if (msg.getRc() == 0) {
				setImageHead();
			} else {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.avatar_upload_failed), Toast.LENGTH_LONG).show();
			}
			break;
		// On success, the draft becomes the reply's SessionInfo and its nickname and school are
		// copied into UserManager, so later saveStates checks treat them as saved. On failure,
		// only the draft's nickname is reset to UserManager's value; other edited fields stay in
		// the draft.
		case 40030002:
			int errorCode = msg.getRc();
			if (errorCode == 0) {
				mUpdateInfo = (SessionInfo) msg.getData();
				name.setText(mUpdateInfo.getNickname());
				UserManager.getInstance().setNickname(mUpdateInfo.getNickname());
				UserManager.getInstance().setSchool(mUpdateInfo.getSchool());
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
					mDialog = null;
				}
			} else {
				MeshowUtil.showMessageDialog(this, getString(ErrorCodeMapper.resolveErrorRes(errorCode)));
				mUpdateInfo.setNickname(UserManager.getInstance().getNickname());
			}
			break;

		default:
			break;
		}
		}

	}

	private void initAvatarPhoto() {
		// Camera photos go in the DCIM/Camera directory that StorageUtil returns; mkdirs creates
		// it if it is missing.
		PHOTO_DIR = new File(StorageUtil.getDirectory(this, "DCIM/Camera").getAbsolutePath());
		PHOTO_DIR.mkdirs(); // create the directory
		// Every crop shares this one file name, so each new crop overwrites the last.
		String tempPoster = AppPaths.avatarDir + "tempPoster.jpg";
		// 获得文件
		imgUri = Uri.parse("file:///" + tempPoster);
		avatarFile = new File(tempPoster);
		// 判断文件目录是否存在creat
		if (!avatarFile.getParentFile().exists()) {
			avatarFile.getParentFile().mkdirs();
		}
	}

	final void setImageHead() {
		UserManager.getInstance().getSex();
		String strAvatar = UserManager.getInstance().getProfile().getAvatarUrl();
		int defaultImg = R.drawable.default_avatar;
		if (strAvatar != null && !("".equals(strAvatar)) && strAvatar.startsWith("http://")) {
			if (MeshowUtil.isSdCardMounted()) {
				String nameMd5 = AppPaths.avatarDir + strAvatar.hashCode();
				File avatarTemp = new File(nameMd5);
				if (avatarTemp.exists()) {
					mImgAvator.setImageURI(Uri.parse(nameMd5));
				} else {
					DownloadTask task1 = new DownloadTask(strAvatar, nameMd5);
					DownloadManager2.getInstance().startDownload(task1);
					mImgAvator.setImageResource(defaultImg);
				}
			} else {
				mImgAvator.setImageResource(defaultImg);
			}
		} else {
			mImgAvator.setImageResource(defaultImg);
		}
	}

	public void doPickPhotoAction() {
		// Both a token and a network must be present before the camera/gallery choice is offered.
		if (UserManager.getInstance().getToken() == null) {
			MeshowUtil.showToast(MyNameCardEdit.this, R.string.login_required);
		} else {
			if (MeshowUtil.getNetworkType(this) == 0) {
				MeshowUtil.showToast(MyNameCardEdit.this, R.string.network_unavailable);
			} else {
				final ActionSheetDialog dialog = new ActionSheetDialog(this);
				dialog.addItem(R.string.take_photo, R.color.action_sheet_item_text, new CameraPickListener(MyNameCardEdit.this, dialog)).addItem(R.string.pick_from_gallery, R.color.action_sheet_item_text, new GalleryPickListener(MyNameCardEdit.this, dialog))
						.show();
			}
		}
	}

	final void pickCameraAvatar() {
		try {
			// Launch camera to take photo
			mCameraPhotoFile = new File(PHOTO_DIR, getPhotoFileName());
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraPhotoFile));
			intent.putExtra("return-data", true);
			startActivityForResult(intent, REQUEST_PICK_CAMERA_AVATAR);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	final void pickGalleryAvatar() {
		try {
			String mBrand = android.os.Build.BRAND;
			// Launch gallery to pick a picture
			Intent intent;
			// The brand in the first constant gets ACTION_PICK and all others get
			// ACTION_GET_CONTENT. The crop extra is left out only for the brand in the second
			// constant, compared case-insensitively.
			if (XIAOMI.equals(mBrand)) {
				intent = new Intent(Intent.ACTION_PICK, null);
			} else {
				intent = new Intent(Intent.ACTION_GET_CONTENT, null);
			}
			intent.setType("image/*");
			if (!MEIZU.equalsIgnoreCase(mBrand)) {
				intent.putExtra("crop", "true");// 可以剪裁
			}
			// aspectX aspectY 是宽高的比例
			intent.putExtra("aspectX", 4);
			intent.putExtra("aspectY", 4);
			intent.putExtra("scale", true);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", true); // no face detection
			// The result uses the crop request code, so a picked image goes straight to the upload
			// branch with no separate crop step.
			this.startActivityForResult(intent, REQUEST_CROP_WITH_DATA);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// Builds the name from IMG_, then year, month, day, hour, minute and second joined by
		// underscores, then .jpg; two photos taken in the same second get the same name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
		return "IMG_" + dateFormat.format(date) + ".jpg";
	}
}
