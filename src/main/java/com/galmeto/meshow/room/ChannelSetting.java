/*
 * Lets the user edit live-channel settings (name, scheduled date, speech time, language and a
 * poster picture) and shows the poster's review state. Values are read from UserManager when the
 * screen is created, and every resume requests the name card through HttpManager. Replies arrive
 * as AppMessage objects through MessageBus in onMsg, which writes changed values back to
 * UserManager, redraws the date or posts a code to mHandler. A poster is taken by camera or picked
 * from the gallery, cropped into the fixed poster.jpg path, and handed to mHandler as a local
 * path. The UploadListener callbacks report progress and, on success, send the uploaded picture
 * path with requestUpdateRoomInfo.
 */
package com.galmeto.meshow.room;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.Poster;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.image.ImageCache;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageFetcher;
import com.galmeto.meshow.util.image.ImageLoader;
import com.galmeto.meshow.widget.ActionSheetDialog;
import com.galmeto.meshow.widget.CustomProgressDialog;
import com.galmeto.meshow.widget.timepicker.CustomDatePicker;
import com.galmeto.upyun.UploadListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelSetting extends Activity implements UploadListener, MessageListener{
	
	final static String TAG = ChannelSetting.class.getSimpleName();
	
    private View mView;
    private ImageLoader mImageWorker;
    private ImageCache mCacheParams;
    private ImageView mPosterImage;
    private File mCameraPhotoFile;
    private File PHOTO_DIR;
    private Uri imgUri;
    private File posterFile;
    private long channelDate;
    private CustomProgressDialog mUploadProgressDialog;
    TextView mName;
    private TextView mTime,mSpeechTime, mChinaState, mChinaTime;
    private String channelName;
    private View mChoosePoster;
    private View mChooseSpeechTime;
    private View mOnliveView;
    private View mStartBtn;
    private View mStateView;
    private TextView mStateTitle;
    private boolean isNeedShowDelete;
    
    private TextView mNotSetUpTip;
    static final int MSG_GET_LAST_POSTER = 1;
    static final int MSG_REFRESH_VIEW = 2;
    static final int MSG_RESIZE_IMG_SIZE = 3;
    private boolean isStart;
    public static final int REQUEST_PICK_CAMERA_AVATAR = 24;
    public static final int REQUEST_CROP_WITH_DATA = 25;
    public static final String KEY_IS_START = "isStart";
    private String mCallbackKey;
    
    /**
     * Compared with Build.BRAND in pickGalleryAvatar; a match opens the picker with ACTION_PICK
     * instead of ACTION_GET_CONTENT.
     */
    private final String BRANDS = "Xiaomi";
    
    /**
     * Receives the MSG_* codes below; MSG_RESIZE_IMG_SIZE carries the picked image's local path in
     * Message.obj.
     */
    private Handler mHandler = new ChannelSettingImageHandler(this); 
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before any request is sent so no reply is missed; the returned key is needed
		// to unregister in onDestroy.
		mCallbackKey = MessageBus.getInstance().addListener(this);
		setContentView(R.layout.channel_setting);

		// Chooses the title text and whether the start button or the on-live row is shown in
		// initViews.
		isStart = getIntent().getBooleanExtra(KEY_IS_START, false);
		initViews();
		// Must follow initViews, because updatePosterState draws into mPosterImage, mStateView and
		// mStateTitle, which initViews looks up.
		initPosterPhoto();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The name card is requested again on each resume, so values changed on other screens are
		// reloaded; the wait dialog shown here is closed from onMsg.
		asyncUserCard();
	}
	
	private void asyncUserCard(){
		showWaitDialog();
		
        long userId = UserManager.getInstance().getUserId();
        HttpManager.getInstance().requestNameCard(userId);
	}

	CheckBox mLanguageCheck1,mLanguageCheck2;
	final void showWaitDialog() {
		showWaitDialog(getString(R.string.alert_login_send_request));
	}
	
	/**
	 * One dialog is created lazily and reused; the message is replaced even while it is showing,
	 * which is how upload percentages update in place.
	 */
	private void showWaitDialog(String msg) {
		if (mUploadProgressDialog == null) {
			mUploadProgressDialog = new CustomProgressDialog(this);
			mUploadProgressDialog.setCanceledOnTouchOutside(false);
			mUploadProgressDialog.setCancelable(true);
		}
		mUploadProgressDialog.setMessage(msg);
		if (!mUploadProgressDialog.isShowing())
			mUploadProgressDialog.show();
	}

	private void hideWatiDialog() {
		if (mUploadProgressDialog != null && mUploadProgressDialog.isShowing())
			mUploadProgressDialog.dismiss();
	}
	
    private void initViews() {
    	
		TextView titleName = (TextView) findViewById(R.id.title);
		if(isStart){
			titleName.setText(R.string.start_live_again);
		}else{
			titleName.setText(R.string.channel_setting);
		}
		findViewById(R.id.right_button_view).setVisibility(View.GONE);
		TextView titleSave = (TextView) findViewById(R.id.right_button);
		titleSave.setVisibility(View.INVISIBLE);
	
		ImageView back = (ImageView) findViewById(R.id.cancle_btn);
    	back.setOnClickListener(new ChannelSettingBackClickListener(this));
    	
        mView = findViewById(R.id.channel_name_view);
        mOnliveView = findViewById(R.id.onlive_view);
    	mName = (TextView) findViewById(R.id.channel_name);
    	mChoosePoster = findViewById(R.id.choose_poster_view);
    	mChooseSpeechTime = findViewById(R.id.speech_time_select);
    	mSpeechTime = (TextView) findViewById(R.id.speech_time);
    	mTime = (TextView) findViewById(R.id.channel_time);
    	mChinaState = (TextView)findViewById(R.id.china_state);
    	mChinaTime = (TextView)findViewById(R.id.china_time);
    	mStartBtn = findViewById(R.id.navigation_near_btn);
    	mNotSetUpTip = (TextView)findViewById(R.id.not_set_up_tip);
    	mPosterImage = (ImageView)findViewById(R.id.poster_image);
    	mStateView = findViewById(R.id.state_view);
    	mStateTitle = (TextView)findViewById(R.id.state_title);
    	mStateView.setVisibility(View.GONE);
    	//set channelName
    	if(TextUtils.isEmpty(UserManager.getInstance().getChannelName())){
    		mName.setText(getString(R.string.default_channel_name,UserManager.getInstance().getNickName()));
    	}else{
    		mName.setText(UserManager.getInstance().getChannelName());
    	}
    	//set channelDate
    	channelDate = UserManager.getInstance().getChannelDate();
    	//set speechTime
    	setCurrSpeechTime(UserManager.getInstance().getSpeechTime() != 0 ? UserManager.getInstance().getSpeechTime() : 5);
    	
    	refreshDate();
    	
    	mLanguageCheck1 = (CheckBox) findViewById(R.id.checkbox_lang_1);
    	mLanguageCheck2 = (CheckBox) findViewById(R.id.checkbox_lang_2);
    	mLanguageCheck1.setChecked(UserManager.getInstance().getLanguage() == 1);
    	mLanguageCheck2.setChecked(UserManager.getInstance().getLanguage() == 2);
    	
    	//if the resultcode of language is wrong,choose the default.
    	if(mLanguageCheck1.isChecked() == mLanguageCheck2.isChecked()){
    		mLanguageCheck1.setChecked(true);
    		mLanguageCheck2.setChecked(false);
    	}
    	mLanguageCheck1.setOnClickListener(new ChannelSettingLanguage1Listener(this));
    	mLanguageCheck2.setOnClickListener(new ChannelSettingLanguage2Listener(this));
    	
    	mView.setOnClickListener(onClickListener);
    	mChoosePoster.setOnClickListener(onClickListener);
    	mChooseSpeechTime.setOnClickListener(onClickListener);
    	
    	// isStart shows the start button and hides the on-live row; otherwise the on-live row is
    	// shown and clickable and the button is hidden.
    	if(isStart){
        	//hide
    		mOnliveView.setVisibility(View.GONE);
    		mStartBtn.setVisibility(View.VISIBLE);
        	mStartBtn.setOnClickListener(onClickListener);
    	}else{
    		//	onlive
        	mOnliveView.setOnClickListener(onClickListener);
        	mOnliveView.setVisibility(View.VISIBLE);
        	//hide
        	mStartBtn.setVisibility(View.GONE);
    	}
    	
    }

    final void setCurrSpeechTime(int time) {
    	mSpeechTime.setText(initSpeechTimeText(String.valueOf(time)));
    	currentSpeechTime = time;
    }
    
    final String initSpeechTimeText(String minutes) {
    	return new StringBuilder(minutes).append(" ").append(getString(R.string.minute)).toString();
    }
    
    int currentSpeechTime;
    
    CustomDatePicker mCustomDatePicker;
    
    View.OnClickListener selectDateListener = new ChannelSettingDateClickListener(this);
    
    /**
     * A date counts as set while it is no more than 16 minutes (16*60*1000 = 960000 ms) in the
     * past; for example a date 10 minutes ago is still shown, one 20 minutes ago is cleared.
     */
    private void refreshDate() {
    	long time = System.currentTimeMillis();
    	if(channelDate > 0 && time <= channelDate+16*60*1000){
    		
    		mTime.setVisibility(View.VISIBLE);
    		mNotSetUpTip.setVisibility(View.GONE);
    		mTime.setText(CustomDatePicker.formatDate(channelDate));
    		
    		// When the device offset is not GMT+08:00, the same instant is also shown formatted in
    		// that zone as a second line.
    		if(!TextUtils.equals(MeshowUtil.getTimezoneOffset(), "GMT+08:00")) {
    			mChinaState.setVisibility(View.VISIBLE);
    			mChinaTime.setVisibility(View.VISIBLE);
    			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd EEE HH:mm");
    			sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
    			String strTime = sdf.format(channelDate);
    			mChinaTime.setText(strTime);
    		}else {
    			mChinaState.setVisibility(View.GONE);
    			mChinaTime.setVisibility(View.GONE);
    		}
    		
    	}else{
    		// Zero marks the date as unset, so the tip replaces the date text.
    		channelDate = 0;
    		mTime.setVisibility(View.GONE);
    		mNotSetUpTip.setVisibility(View.VISIBLE);
    	}
    }
    
    /**
     * Accepts only times more than 239 minutes ahead: 240*60*1000 - 60*1000 = 14340000 ms, so a
     * time exactly 4 hours ahead passes with a minute to spare.
     */
    final boolean checkTime(long time) {
    	return time > System.currentTimeMillis()+240*60*1000-60*1000;
    }

    /**
     * 跳转
     */
    private View.OnClickListener onClickListener = new ChannelSettingClickListener(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Only RESULT_OK is handled, so a cancelled camera, crop or edit screen changes nothing.
    	if (resultCode == Activity.RESULT_OK) {
			switch(requestCode) {
			case ChannelSettingEdit.CHANNEL_CODE:
				channelName = data.getStringExtra(ChannelSettingEdit.CHANNEL_NAME);
				mName.setText(channelName);
				break;
			case REQUEST_PICK_CAMERA_AVATAR:
				// The camera app may return OK without having written the file, so existence is
				// checked before cropping.
				if (mCameraPhotoFile != null && mCameraPhotoFile.exists()) {
					try {
						Uri imageUri = Uri.fromFile(mCameraPhotoFile);
						Intent intent = new Intent("com.android.camera.action.CROP");
						intent.setDataAndType(imageUri, "image/*");
						intent.putExtra("crop", "true");
						intent.putExtra("aspectX", 1);
						intent.putExtra("aspectY", 1);
						intent.putExtra("scale", true);
						intent.putExtra("return-data", false);
						// The crop writes to imgUri, the same poster.jpg as posterFile, which is
						// why the crop result branch can fall back to posterFile's path.
						intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
						intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
						intent.putExtra("noFaceDetection", true);
						startActivityForResult(intent, REQUEST_CROP_WITH_DATA);

					} catch (Exception e) {
						e.printStackTrace();
						MeshowUtil.showToast(this, R.string.pic_failed);
					}
				} else {
					MeshowUtil.showToast(this, R.string.pic_failed);
				}
				break;
			case REQUEST_CROP_WITH_DATA:
				// This dialog stays up until the upload callbacks or onMsg hide it.
				showWaitDialog();
   				String localPath;
   			
   			// Below API 19 the cropped file is always posterFile; newer versions may return a
   			// content Uri, which is resolved to a file path, with posterFile used when no Uri
   			// comes back.
   			if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
   				localPath = posterFile.getAbsolutePath();
   			}else {
   				Uri uri = data != null ? data.getData() : null;
   	            if (uri == null) {
   	            	localPath = posterFile.getAbsolutePath();
   	            	LogUtil.logInfo(TAG, "upload file local path =====>" + localPath);
   	            } else{
   	            	localPath = MeshowUtil.getFilePathFromUri(this, uri);
   	            	LogUtil.logInfo(TAG, "upload file local originalUri =====>" + localPath);
   	            }
   			}
   			
   			// The path goes to mHandler rather than being handled inline, so further work on the
   			// image runs from the handler's queue.
   			Message msg = mHandler.obtainMessage(MSG_RESIZE_IMG_SIZE);
   			msg.obj = localPath;
   			msg.sendToTarget();
				break;
			default:
				break;
			}
		}
    }
    
    String mUpLoadPath;
    
	@Override
	public void onProgress(int progress, int length,JSONObject response) {
		LogUtil.logVerbose(TAG, "News onProgress " + progress + " , length = " + length);
		
		// Progress is turned into a percentage appended to the wait text; for example progress 512
		// of length 1024 gives 50%.
		if (progress != 0)
			showWaitDialog(getString(R.string.alert_login_send_request) + (int) ((float) progress / length * 100) + "%");
	}

	@Override
	public void onSuccess(JSONObject response) {
		if (response != null) {
			
			// The local file at mUpLoadPath is deleted once the server accepts it.
			if(!TextUtils.isEmpty(mUpLoadPath)) {
				File temp = new File(mUpLoadPath);
				if(temp.exists()) {
					temp.delete();
				}
				
			}
			LogUtil.logInfo(TAG, "News onProgress onSuccess:" + response.toString());
			String domain = getJsonValue(response, "domain");
			LogUtil.logInfo(TAG, "domain==>"+domain);
			String url = getJsonValue(response, "url");
			LogUtil.logInfo(TAG, "News onProgress onSuccess thumbUrl = " + url);
			if(url.contains("picture")) {
				url = "/"+url.substring(url.indexOf("picture"));
				LogUtil.logInfo(TAG, "the fuck url ===> "+url);
			}
			// Only the picture path is sent; the other arguments are passed as null and zeros.
			HttpManager.getInstance().requestUpdateRoomInfo(url, null, 0, 0, 0);
		}

	}

	@Override
	public void onFailure(Throwable error, JSONObject response) {
		if (error != null)
			LogUtil.logVerbose(TAG, "News onProgress onFailure:" + error.getMessage());
		if (response != null)
			LogUtil.logVerbose(TAG, "News onProgress onFailure:" +response.toString());
		
		// The wait dialog is closed here, because no reply message will follow a failed upload.
		MeshowUtil.showToast(this, R.string.regist_failed);
		hideWatiDialog();
	}
	
	/**
	 * Returns null when the response is null, lacks the key, or the value cannot be read as a
	 * string.
	 */
	private String getJsonValue(JSONObject response, String valueNein) {
		String value = null;
		
		if (response != null) {
			if (response.has(valueNein)) {
				try {
					
					value = response.getString(valueNein);
						
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		return value;
	}
	
    private void initPosterPhoto() {
    	// Camera shots are saved under DCIM/Camera; mkdirs is called each time so the capture
    	// target directory exists.
    	PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
		PHOTO_DIR.mkdirs();
		// Both the camera and gallery crops write to this one fixed path, so each new crop
		// overwrites the previous one.
		String path = AppPaths.avatarDir+"poster.jpg";
		imgUri = Uri.parse("file:///" + path);
		posterFile = new File(path);
		if(!posterFile.getParentFile().exists()) {
			posterFile.getParentFile().mkdirs();
		}
		// Images are fetched at 230 dp; the cache opened here is closed in onDestroy.
		mImageWorker = new ImageFetcher(this,MeshowUtil.dpToPx(this, 230.0F));
		mCacheParams = new ImageCache("picture");
		mCacheParams.cacheFactory = ImageCacheFactory.create(this);
		mImageWorker.setImageDisplayer(new ImageDisplayer(this,mCacheParams));
		mImageWorker.getCache().initCache();
		updatePosterState();
    }
    /**
     * A poster under review takes precedence over the login poster; state 2 shows the state view
     * with its title instead of a picture, any other state shows the reviewed picture, and with no
     * reviewed poster the login poster is shown.
     */
    final void updatePosterState() {
    	Poster cp = UserManager.getInstance().getCheckingPoster();
    	String loginPic = UserManager.getInstance().getLoginPoster();
    	
    	LogUtil.logInfo(TAG, "seePoster state - loginPoster - "+ loginPic);
    	LogUtil.logInfo(TAG, "seePoster state - checkingPoster - "+cp);
    	if(null != cp) {
    		LogUtil.logInfo(TAG, "seePoster state - checkingPoster check state- "+cp.getCheckState());
    		LogUtil.logInfo(TAG, "seePoster state - checkingPoster check pic path- "+cp.getPicPath());
    	}
    	
    	
    	isNeedShowDelete = false;
    	if(cp != null) {
    		LogUtil.logInfo(TAG, "checkingPoster-->"+cp.toString());
    		LogUtil.logInfo(TAG, "picPath===>"+cp.getPicPath());
    		int checkState = cp.getCheckState();
    		
    		// states 2 and 0 let the poster be cleared; state 2 shows the state view instead of the picture
    		if(checkState == 2|| checkState == 0)
    			isNeedShowDelete = true;
    		
    		if(checkState == 2) {
    			showPosterDefault(true);
    		}
    		else {
    			showPoster(cp.getPicPath());
    		}
    	}else {
    		showPoster(loginPic);
    	}
    	
    }
    
    /**
     * An empty path falls back to the state view without its title.
     */
    private void showPoster(String path) {
    	if(!TextUtils.isEmpty(path)) {
    		mPosterImage.setVisibility(View.VISIBLE);
        	mStateView.setVisibility(View.GONE);
        	mImageWorker.loadImage(path,mPosterImage);
    	}else {
    		showPosterDefault(false);
    	}
    }
    private void showPosterDefault(boolean showState) {
    	mPosterImage.setVisibility(View.GONE);
    	mStateView.setVisibility(View.VISIBLE);
    	if(showState)
    		mStateTitle.setVisibility(View.VISIBLE);
    	else
    		mStateTitle.setVisibility(View.GONE);
    		
    }
    /**
     * Checks run in order (storage mounted, user card loaded by asyncUserCard, network present),
     * and each failure shows a toast and stops before any dialog opens.
     */
    public void doPickPhotoAction() {
		if (!MeshowUtil.isSdCardMounted()) {
			MeshowUtil.showToast(this, R.string.set_user_ithumb_no_sdcard);
		} else {
			if (UserManager.getInstance().getUserCard() == null) {
				MeshowUtil.showToast(this, R.string.set_user_ithumb_msg_before_upload);
				return;
			}

			// 0: no network
			if (MeshowUtil.getNetworkType(this) == 0) {
				MeshowUtil.showToast(this, R.string.net_exception);
				return;
			}
			
			// A reviewed poster in state 0 or 2 adds a third item for clearing the poster to the
			// camera and album choices.
			if(isNeedShowDelete) {
				//show with delete
				ActionSheetDialog dialog = new ActionSheetDialog(ChannelSetting.this);
				dialog.addItem(R.string.user_caremer, R.color.ios7_blue, new ChannelSettingCameraListener(this, dialog))
					.addItem(R.string.user_album, R.color.ios7_blue, new ChannelSettingGalleryListener(this, dialog))
					.addItem(R.string.clear_poster, R.color.ios7_red, new ChannelSettingClearPosterListener(this, dialog))
					.show();
				
				
			}else {
				//show default
				ActionSheetDialog dialog = new ActionSheetDialog(ChannelSetting.this);
				dialog.addItem(R.string.user_caremer, R.color.ios7_blue, new PickCameraListener(this, dialog))
					.addItem(R.string.user_album, R.color.ios7_blue, new PickGalleryListener(this, dialog))
					.show();
			}
			
			
		}
	}
    
    final void pickCameraAvatar() {
    	
    	try {
			// Each capture gets a new timestamped name from getPhotoFileName; the file is kept in
			// mCameraPhotoFile so the result handler can find it.
			mCameraPhotoFile = new File(PHOTO_DIR, getPhotoFileName());
			
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			Uri uri = Uri.fromFile(mCameraPhotoFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, REQUEST_PICK_CAMERA_AVATAR);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
    	
    }
    
    final void pickGalleryAvatar() {
    	 try {
    		 Intent intent = null;
        	 // The brand check selects the picker action; both variants then get the same extras.
        	 if(BRANDS.equals(Build.BRAND)) {
        		 intent = new Intent(Intent.ACTION_PICK, null);
        	 }else {
        		 intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        	 }
         	 
         	 intent.setType("image/*");
   			
         	 // These extras ask the picker to crop a square and write it to imgUri, so the result
         	 // goes straight to REQUEST_CROP_WITH_DATA without the camera step.
         	 intent.putExtra("crop", "true");
        	 intent.putExtra("aspectX", 1);
        	 intent.putExtra("aspectY", 1);
        	 intent.putExtra("scale", true);
         	 intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
         	 intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
         	 intent.putExtra("noFaceDetection", true);
         	 startActivityForResult(intent, REQUEST_CROP_WITH_DATA);
    	 }catch (Exception e) {
			e.printStackTrace();
		 }
    }
    
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// Second resolution, so two captures within the same second get the same name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
		return "IMG_" + dateFormat.format(date) + ".jpg";
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering keeps MessageBus from calling into this destroyed activity; clearing the
		// key makes a second call harmless.
		if(mCallbackKey != null) {
			MessageBus.getInstance().removeListener(mCallbackKey);
			mCallbackKey = null;
		}
		if(mImageWorker!=null){
			mImageWorker.getCache().close();
		}
	}
	
	@Override
	public void onMsg(AppMessage msg) {
		// Types that return here finish inside the switch; only the types ending with break
		// (40030001 and 40040004) reach the result-code check after it.
		switch (msg.getMessageType()) {
		case 40030001:
			break;
		case 40040001:
			hideWatiDialog();
			if(msg.getRc() == 0) {
				// Each field is treated as changed only when set: a non-empty HParam reloads the
				// poster, an LParam other than empty or "0" is a new channel date in milliseconds,
				// and a non-zero ILParam or WParam is a new language or speech time.
				boolean uploadSuccess = !TextUtils.isEmpty(msg.getHParam());
				boolean uploadDate = !TextUtils.isEmpty(msg.getLParam()) && !msg.getLParam().equals("0");
				boolean uploadLanguage = msg.getILParam() != 0;
				boolean uploadSpeechTime = msg.getWParam() != 0;
				
				if(uploadSuccess){
					mHandler.sendEmptyMessage(MSG_GET_LAST_POSTER);
				}
				if(uploadDate) {
					channelDate = Long.valueOf(msg.getLParam());
					UserManager.getInstance().setChannelDate(channelDate);
					// Redrawn right after storing, so a past date is cleared at once by
					// refreshDate's 16-minute rule.
					refreshDate();
				}
				if(uploadLanguage) {
					UserManager.getInstance().setLanguage(msg.getILParam());
				}
				if(uploadSpeechTime) {
					UserManager.getInstance().setSpeechTime(msg.getWParam());
				}
				
			}
			return;
		case 40040003:
			if(msg.getRc() == 0) {
				mHandler.sendEmptyMessage(MSG_REFRESH_VIEW);
			}
			return;
		case 40040004:
			if(msg.getRc() == 0) {
				// Success requests the name card again and leaves the dialog showing until that
				// reply arrives; result code 91 only hides the dialog.
				asyncUserCard();
			}else if(msg.getRc() == 91) {
				hideWatiDialog();
			}
			break;

		default:
			return;
		}
		
		// Result codes 0 and 91 both close the dialog and refresh the view; any other code leaves
		// the dialog as it is.
		if(msg.getRc() == 0) {
			hideWatiDialog();
			mHandler.sendEmptyMessage(MSG_REFRESH_VIEW);
		}else if(msg.getRc() == 91) {
			//get last background
			hideWatiDialog();
			mHandler.sendEmptyMessage(MSG_REFRESH_VIEW);
		}
	}
	
	
	
}
