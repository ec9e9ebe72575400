/*
 * Shows a picked photo at screen width with a text box and a voice clip, then hands the photo, the
 * clip and the text back to the calling screen. onCreate starts a LoadImageTask on the image path
 * and wires the views. The activity registers itself as its own RecordListener, so a finished
 * recording arrives in sendData, which swaps the record layout for the play layout and stores the
 * clip path and length. onSend packs the paths, clip length and text into the result intent and
 * finishes. One MediaPlayer is created in onCreate, stopped in onPause and released in onDestroy,
 * and the MessageBus registration made in onCreate is removed in onDestroy.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.room.mode.RecordListener;
import com.galmeto.meshow.room.mode.TagInfo;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.MessageDialogBuilder;

/**
 * 图片预览
 */
public class RoomPhotoPreView extends Activity implements RecordListener,
		MessageListener {

	static final String TAG = RoomPhotoPreView.class.getSimpleName();

	/**
	 * Passed as the request code to FinishDialogListener when the exit dialog is built.
	 */
	static final int DEVICE_BACK = 0x0017;
	private static final int RECORD_TIME_LIMIT = 1000;

	/**
	 * Margins in pixels, picked by index in initViewSize: image bottom 5, content top 20, content
	 * bottom 10, content sides 25, all other image sides 0.
	 */
	private static final int[] LAYOUT_MAGIN = { 0, 5, 10, 20, 25 };
	/**
	 * Only indices 0 and 2 are read: content height is width / 4 * 2 with integer division, so a
	 * width of 1078 gives 269 * 2 = 538.
	 */
	private static final int[] LAYOUT_SCALE = { 4, 3, 2 };
	/**
	 * Put into the counter text together with SRATRLEN, so the counter starts as " 0/140 ".
	 */
	private static final int CONTEXTLEN = 140;
	private static final int SRATRLEN = 0;

	/**
	 * Key returned by MessageBus.addListener in onCreate, and the only handle onDestroy has to
	 * unregister this screen.
	 */
	private String mCallbackKey;
	/**
	 * These keys are read from the incoming intent (image and thumbnail) and reused for the result
	 * intent in onSend.
	 */
	public static final String KEY_IMG_PATH = "imgPath";
	public static final String KEY_THUMB_PATH = "thumbPath";
	public static final String KEY_AUDIO_PATH = "audioPath";
	public static final String KEY_AUDIO_DUR = "audioDur";
	public static final String KEY_AUDIO_CONTENT = "content";

	private String imgPath;// 保存图片提交路径
	private String thumbPath;// 保存缩略图路径
	ImageView imgview;// 显示图片的控件
	EditText context;// 输入的内容
	private Bitmap mBitmap;
	TextView prompt;
	/**
	 * 上传前保持声音提示
	 */
	ImageView photoAudio;
	LinearLayout photoAudioPlayLayout;// 播放声音的布局
	ImageView playAudioStart;// 播放
	TextView durationPlay;// 播放时间
	Button audioTpis;// 清除语音

	/**
	 * 录音的布局
	 */
	LinearLayout playAudiolayoutR;

	/**
	 * 录音
	 */
	RoomRecorder mRecorder;
	PopupWindow mPopupWindow;
	int x;
	int y;

	MediaPlayer mediaPlayer;
	String localFileUrl;
	RecordListener sendDataListener;// 发送数据监听
	/**
	 * Reset to true in onPause when playback is stopped, at the same time as the play icon is
	 * restored.
	 */
	boolean onclickPlayBtn = true;
	/**
	 * Playback position captured in onPause just before the player is stopped.
	 */
	int position;// 记录播放位置
	/**
	 * Clip length taken from TagInfo.getItemId in sendData, shown through formatSecondsToMinute
	 * and returned under KEY_AUDIO_DUR.
	 */
	long duration;// 播放总时间

	// 录音listener
	private View.OnTouchListener recordTouchListener = new VoiceRecordTouchListener(
			this);

	// 清除语音
	private View.OnClickListener cleanAudioOnClickListener = new DeleteAudioListener(
			this);

	// 播放语音
	private View.OnClickListener photoAudioPlayOnClickListener = new PlayToggleListener(
			this);
	/**
	 * Set to true by sendData once a recording result has been delivered.
	 */
	boolean isSend = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.room_photo_preview);
		// Registered before the views exist, and unregistered in onDestroy through the returned
		// key.
		mCallbackKey = MessageBus.getInstance().addListener(this);
		imgview = (ImageView) this.findViewById(R.id.photo_image);
		Intent intent = getIntent();
		imgPath = intent.getStringExtra(KEY_IMG_PATH);// 获取图片的路径
		thumbPath = intent.getStringExtra(KEY_THUMB_PATH);// 获取缩略图的路径
		AsyncTask loadTask = new LoadImageTask(this);
		loadTask.execute(imgPath);

		// The task is kept as the view's tag so onDestroy can find it and cancel it if it is still
		// running.
		imgview.setTag(loadTask);

		initViews();
		// Routes recording results back into this activity's own sendData.
		setSendDataListener(this);
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
	}

	/**
	 * 设置发送数据监听
	 */
	public void setSendDataListener(RecordListener listener) {
		this.sendDataListener = listener;
	}

	/**
	 * 初始化界面布局，控件大小等
	 */
	final Bitmap initViewSize(String mContext_path) {
		// Sizes the layout from the screen width. With a width of 1080 the image area is 1080x1080
		// and the content box is 1080 wide and 540 high. The root is 1080 + 0 + 5 + 540 + 20 + 10
		// = 1655 high.
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int scanWidth = metric.widthPixels;// 屏幕的宽度

		RelativeLayout mRLLayout = (RelativeLayout) this
				.findViewById(R.id.photo_root_layout);
		RelativeLayout gx_parent = (RelativeLayout) this
				.findViewById(R.id.photo_image_layout);

		// 在布局面板中的显示框
		RelativeLayout mContentLayout = (RelativeLayout) this
				.findViewById(R.id.photo_content_layout);
		RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) mContentLayout
				.getLayoutParams();
		RelativeLayout.LayoutParams mImgFLParams = (RelativeLayout.LayoutParams) gx_parent
				.getLayoutParams();
		RelativeLayout.LayoutParams mRLLayoutParams = (RelativeLayout.LayoutParams) mRLLayout
				.getLayoutParams();

		// 设置中心显示区域距离布局边沿边距
		mImgFLParams.topMargin = LAYOUT_MAGIN[0];
		mImgFLParams.leftMargin = LAYOUT_MAGIN[0];
		mImgFLParams.bottomMargin = LAYOUT_MAGIN[1];
		mImgFLParams.rightMargin = LAYOUT_MAGIN[0];

		contentParams.topMargin = LAYOUT_MAGIN[3];
		contentParams.leftMargin = LAYOUT_MAGIN[4];
		contentParams.bottomMargin = LAYOUT_MAGIN[2];
		contentParams.rightMargin = LAYOUT_MAGIN[4];

		// 设置边距和宽度,压缩从相册中选取的图片进行显示
		scanWidth += -(mImgFLParams.leftMargin + mImgFLParams.rightMargin);
		mImgFLParams.width = scanWidth;
		mImgFLParams.height = scanWidth;

		contentParams.width = scanWidth;
		contentParams.height = contentParams.width / LAYOUT_SCALE[0]
				* LAYOUT_SCALE[2];

		mRLLayoutParams.width = metric.widthPixels;
		mRLLayoutParams.height = mImgFLParams.height
				+ mImgFLParams.topMargin + mImgFLParams.bottomMargin
				+ contentParams.height + contentParams.topMargin
				+ contentParams.bottomMargin;

		// The decoded bitmap is kept in mBitmap so onDestroy can recycle it.
		mBitmap = imageZoom(mImgFLParams.width, mImgFLParams.height,
				mContext_path);
		return mBitmap;
	}

	/**
	 * 图片压缩处理
	 */
	private Bitmap imageZoom(int scree_w, int screen_h, String mContext_path) {
		Bitmap bm = null;

		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only the photo's size into opts and allocates no pixels.
		opts.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(mContext_path, opts);
		float photo_w = opts.outWidth;
		float photo_h = opts.outHeight;

		int ratio_w = (int) Math.ceil((double) (photo_w / scree_w));
		int ratio_h = (int) Math.ceil((double) (photo_h / screen_h));

		// Sampling happens when either side exceeds the target, using the larger ratio. A
		// 4000x3000 photo into 1080x1080 gives ceil(3.70)=4 and ceil(2.78)=3, so 4. A 3000x800
		// photo gives ceil(2.78)=3 and 1, so 3.
		if ((ratio_w > 1) || (ratio_h > 1)) {
			if (ratio_w > ratio_h) {
				opts.inSampleSize = ratio_w;
			} else {
				opts.inSampleSize = ratio_h;
			}
		}

		// The second pass decodes real pixels, using the sample size chosen above (or none when
		// the photo fits).
		opts.inJustDecodeBounds = false;

		try {
			// Running out of memory is caught and turned into a null return, so the caller must
			// handle a missing bitmap.
			bm = BitmapFactory.decodeFile(mContext_path, opts);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			bm = null;
		}

		return bm;
	}

	/**
	 * 初始化界面各个组件
	 */
	private void initViews() {
		/** title栏 **/
		ImageView mBack = (ImageView) this.findViewById(R.id.title_back);
		TextView mTitleName = (TextView) this.findViewById(R.id.title_name);
		mTitleName.setText(R.string.photo_preview_title);
		this.findViewById(R.id.title_right_button).setVisibility(View.GONE);
		TextView timeline_more = (TextView) findViewById(R.id.title_right_text);
		timeline_more.setVisibility(View.VISIBLE);
		// The title's right text is turned into the send button, and PhotoSendClickListener is
		// attached to it below.
		timeline_more.setText(R.string.photo_send);
		mBack.setOnClickListener(new BackClickListener(this));
		timeline_more.setOnClickListener(new PhotoSendClickListener(this));

		context = (EditText) this.findViewById(R.id.photo_content_edit);
		prompt = (TextView) this.findViewById(R.id.photo_content_prompt);
		photoAudio = (ImageView) this.findViewById(R.id.photo_audio_icon);
		photoAudioPlayLayout = (LinearLayout) this.findViewById(R.id.photo_audio_play_layout);
		playAudiolayoutR = (LinearLayout) this.findViewById(R.id.photo_audio_record_layout);
		playAudioStart = (ImageView) this.findViewById(R.id.photo_audio_play_start);

		photoAudio.setBackgroundResource(R.drawable.photo_audio_icon_bg);
		durationPlay = (TextView) this.findViewById(R.id.photo_audio_duration);
		audioTpis = (Button) this.findViewById(R.id.photo_audio_clear);
		audioTpis.setBackgroundResource(R.drawable.photo_audio_clear_bg);

		// 设置数据
		prompt.setText(" " + SRATRLEN + "/" + CONTEXTLEN + " ");

		// Touching the photo, typing text, pressing the record strip, tapping clear and tapping
		// the play strip are each handled by a separate listener object that holds this activity.
		imgview.setOnClickListener(new KeyboardClickListener(this));
		context.addTextChangedListener(new LengthLimitWatcher(this));
		playAudiolayoutR.setOnTouchListener(recordTouchListener);
		audioTpis.setOnClickListener(cleanAudioOnClickListener);
		photoAudioPlayLayout.setOnClickListener(photoAudioPlayOnClickListener);
	}

	/**
	 * 销毁
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The load task is cancelled first. The image is then cleared from the view before mBitmap
		// is recycled, so the view never draws a recycled bitmap.
		if (imgview != null && imgview.getTag() != null
				&& imgview.getTag() instanceof AsyncTask) {
			((AsyncTask) imgview.getTag()).cancel(true);
			imgview.setImageBitmap(null);
		}
		if (null != mBitmap && !mBitmap.isRecycled()) {
			mBitmap.recycle();
		}
		// The player created in onCreate is released here, so playAudio must not run after this
		// point.
		if (mediaPlayer != null){
			mediaPlayer.release();
		}
		if (mCallbackKey != null) {
			MessageBus.getInstance().removeListener(mCallbackKey);
			mCallbackKey = null;
		}

	}

	@Override
	public void onMsg(AppMessage msg) {

	}

	public void onBack(View view) {
		LogUtil.logVerbose(TAG, "onBack");
		// Asks for confirmation when there is typed text or a non-blank image path, and otherwise
		// closes at once. onKeyDown uses the same test.
		if (!context.getText().toString().trim().equals("")
				|| !imgPath.trim().equals("")) {
			createDialog(this, R.string.exit_dialog_title, R.string.exit_dialog_message,
					R.string.exit_dialog_confirm, R.string.exit_dialog_cancel, DEVICE_BACK);
		} else {
			finish();
		}
	}

	/**
	 * 捕获返回键的方法【退出】
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean eated = false;
		// Only the first back-key event is handled; repeats from a held key, and all other keys,
		// go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (!context.getText().toString().trim().equals("")
					|| !imgPath.trim().equals("")) {
				createDialog(this, R.string.exit_dialog_title, R.string.exit_dialog_message,
						R.string.exit_dialog_confirm, R.string.exit_dialog_cancel, DEVICE_BACK);
			} else {
				finish();
			}
			eated = true;
		}

		if (!eated) {
			eated = super.onKeyDown(keyCode, event);
		}
		return eated;
	}

	/**
	 * 确认退出的对话框
	 */
	private void createDialog(Context context, int titleid, int messageid,
			int positivetext, int negativetext, int requestCode) {// 自定义风格
		MessageDialogBuilder builder = new MessageDialogBuilder(context);
		builder.setTitle(titleid);
		builder.setMessage(messageid);
		builder.setMessageColor(this.getResources().getColor(R.color.dialog_text));
		builder.setPositiveButton(positivetext, new FinishDialogListener(this, requestCode));
		builder.setNegativeButton(negativetext, new PhotoDialogDismissListener(this));
		// The dialog cannot be cancelled, so the user has to choose one of its two buttons.
		builder.setCancelable(Boolean.valueOf(false));
		builder.create().show();
	}

	/**
	 * 返回分享的数据内容
	 */
	public void onSend(View view) {
		MeshowUtil.hideKeyboard(this, context);
		// 传递数据给调用接口
		Intent intent = new Intent();
		intent.putExtra(KEY_IMG_PATH, imgPath);
		intent.putExtra(KEY_THUMB_PATH, thumbPath);
		// The audio path is null and the length is 0 when sendData has never supplied a recording.
		intent.putExtra(KEY_AUDIO_PATH, localFileUrl);
		intent.putExtra(KEY_AUDIO_DUR, duration);
		intent.putExtra(KEY_AUDIO_CONTENT, context.getText().toString());
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * 把录音的相关变量重置
	 */
	final void resetRecorder() {
		// Only drops the reference to the recorder and does nothing else to it.
		if (mRecorder != null) {
			mRecorder = null;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * 暂停时停止正在播放的语音
	 */
	@Override
	protected void onPause() {
		// A stopped MediaPlayer cannot start again without a new prepare. playAudio always resets
		// and prepares, so a later play starts from the beginning rather than from position.
		if (mediaPlayer.isPlaying()){
			position = mediaPlayer.getCurrentPosition();
			mediaPlayer.stop();
			onclickPlayBtn = true;
			playAudioStart.setBackgroundResource(R.drawable.photo_audio_play_bg);
			durationPlay.setText(MeshowUtil.formatSecondsToMinute(duration));
			durationPlay.setVisibility(View.VISIBLE);
		}
		
		super.onPause();
	}

	/**
	 * 开始播放
	 */
	final void playAudio() {
		try {
			if (null != localFileUrl) {
				// reset returns the player to the idle state, which setDataSource requires.
				// prepare runs synchronously before start.
				mediaPlayer.reset();
				mediaPlayer.setDataSource(localFileUrl);
				mediaPlayer.prepare();
				mediaPlayer.start();
			}
		} catch (Exception e) {
			// Any failure is only printed, and nothing plays.
			e.printStackTrace();
		}
	}
	
	/**
	 * 录音完成后显示播放布局
	 */
	@Override
	public void sendData(TagInfo mTagInfo) {
		LogUtil.logDebug("dd", "======================" + mTagInfo);
		// The layouts switch even when mTagInfo is null. In that case the clip path and length
		// keep their earlier values, but isSend is still set.
		playAudiolayoutR.setVisibility(View.GONE);
		photoAudioPlayLayout.setVisibility(View.VISIBLE);
		audioTpis.setText(R.string.photo_audio_clear);
		audioTpis.setBackgroundResource(R.drawable.photo_audio_clear_bg_active);
		audioTpis.setEnabled(true);
		if(mTagInfo != null){
				duration = mTagInfo.getItemId();
				localFileUrl = mTagInfo.getItemName();
				playAudioStart.setBackgroundResource(R.drawable.photo_audio_play_bg);
				durationPlay.setText(MeshowUtil.formatSecondsToMinute(duration));
				durationPlay.setVisibility(View.VISIBLE);
		}

		isSend = true;
	}

	@Override
	public void onRecordStart() {

	}

}
