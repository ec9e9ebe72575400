/*
 * Activity for publishing a video post with text. It sizes the video and text areas from the
 * screen width, reads the video path from the intent, and passes it to a VideoPlayView set up for
 * the default display. Text changes update a counter against 140 characters, and submit goes to
 * SubmitClickListener. A back press with content asks for confirmation through a dialog that
 * cannot be cancelled.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.meshow.R;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.widget.MessageDialogBuilder;

/**
 * 发布纯视频动态的页面
 */
public class UserDynamicNewMV extends Activity {
	private static final int SOFTWARE_BACK = 24;
	private static final int DEVICE_BACK = 23;
	private static final int RELEASE = 25;
	private static final int CONTEXTLEN = 140;
	private static final int SRATRLEN = 0;

	TextView prompt;
	EditText context;

	private ImageView back;
	private TextView submit;
	String videoPath;

	ProgressDialog progressDialog;

	// 适配控件宽高,内边距,外边距跟比例。------------start
	private static final int[] LAYOUT_MAGIN = { 0, 5, 10, 20, 25 };// 边距 （顶 底 右 左）
	private static final int[] LAYOUT_SCALE = { 4, 3, 2 };// 宽:EDIT(宽 高 宽)=4:3:2

	/**
	 * Intent extra keys; only KEY_VIDEO_PATH is read in this class.
	 */
	public static final String KEY_VIDEO_PATH = "videoPath";// 参数
	public static final String KEY_VIDEO_CONTENT = "content";// 内容
	public static final String KEY_AUDIO_DUR = "audioDur";
	private TextView mTitle;
	VideoPlayView videoPlay;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_dynamic_new_mv);

		initViewSize();
		initViews();
	}

	/**
	 * Uses the same layout math as the image page, but with larger text-area margins. On a
	 * 1080-wide screen the video box is 1080x810 and the text box is 1080/4*2 = 540 high, so the
	 * parent height is 810+0+5+540+20+10 = 1385.
	 */
	private void initViewSize() {
		// Get the dimensions of the View
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int widthView = dm.widthPixels;

		RelativeLayout parentLayout = (RelativeLayout) this
				.findViewById(R.id.dynamic_layout);

		RelativeLayout photoContainer = (RelativeLayout) this
				.findViewById(R.id.photo_layout);

		RelativeLayout editContainer = (RelativeLayout) this
				.findViewById(R.id.edit_layout);
		RelativeLayout.LayoutParams editLp = (RelativeLayout.LayoutParams) editContainer.getLayoutParams();

		RelativeLayout.LayoutParams photoLp = (RelativeLayout.LayoutParams) photoContainer.getLayoutParams();

		RelativeLayout.LayoutParams parentLp = (RelativeLayout.LayoutParams) parentLayout.getLayoutParams();

		photoLp.topMargin = LAYOUT_MAGIN[0];
		photoLp.leftMargin = LAYOUT_MAGIN[0];

		photoLp.bottomMargin = LAYOUT_MAGIN[1];
		photoLp.rightMargin = LAYOUT_MAGIN[0];

		editLp.topMargin = LAYOUT_MAGIN[3];
		editLp.leftMargin = LAYOUT_MAGIN[4];

		editLp.bottomMargin = LAYOUT_MAGIN[2];
		editLp.rightMargin = LAYOUT_MAGIN[4];

		photoLp.width = widthView - (photoLp.leftMargin + photoLp.rightMargin);
		photoLp.height = photoLp.width / LAYOUT_SCALE[0] * LAYOUT_SCALE[1];

		editLp.width = photoLp.width;
		editLp.height = editLp.width / LAYOUT_SCALE[0] * LAYOUT_SCALE[2];

		parentLp.width = widthView;
		parentLp.height = photoLp.height + photoLp.topMargin
				+ photoLp.bottomMargin + editLp.height + editLp.topMargin
				+ editLp.bottomMargin;
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		mTitle = (TextView) this.findViewById(R.id.title_text);
		mTitle.setText(R.string.video_dynamic_title);
		back = (ImageView) this.findViewById(R.id.back_btn);
		context = (EditText) this.findViewById(R.id.content_edit);
		prompt = (TextView) this.findViewById(R.id.prompt_text);
		progressDialog = new ProgressDialog(this);

		submit = (TextView) this.findViewById(R.id.right_text);
        submit.setText(R.string.publish);
        submit.setVisibility(View.VISIBLE);
		prompt.setText(" 0/" + CONTEXTLEN + " ");
		// The path is read before setVideoPath and is also trimmed in onKeyDown, so the extra must
		// be present.
		videoPath = getIntent().getStringExtra(KEY_VIDEO_PATH);
		videoPlay = (VideoPlayView)findViewById(R.id.video_play_view);
		// setupDisplay wires the player's listeners and size before the source is given.
		videoPlay.setupDisplay(this.getWindowManager().getDefaultDisplay());
		videoPlay.setVideoPath(videoPath);
		back.setOnClickListener(new VideoBackClickListener(this));

		context.addTextChangedListener(new TextLengthWatcher(this));

		submit.setOnClickListener(new SubmitClickListener(this));
	}

	

	/**
	 * 通过加载对话框来判断是否是返回请求
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			if (context.getText().toString().trim().equals("")
					&& videoPath.trim().equals("")) {
				finish();
			} else {
				createDialog(UserDynamicNewMV.this, R.string.publish_dialog_title,
						R.string.publish_dialog_message,
						R.string.publish_dialog_confirm, R.string.publish_dialog_cancel,
						DEVICE_BACK);
			}
			// The back key is always consumed; only the blank case finishes directly.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	final void createDialog(Context context, int title, int msg, int positive,
			int negative, int requestId) {
		MessageDialogBuilder builder = new MessageDialogBuilder(context);
		builder.setTitle(title);
		builder.setMessage(msg);
		// Both known ids set the same positive color, and any other id keeps the default.
		switch (requestId) {
		case DEVICE_BACK:
			builder.setPositiveColor(getResources().getColor(R.color.dialog_positive_color));
			break;
		case SOFTWARE_BACK:
			builder.setPositiveColor(getResources().getColor(R.color.dialog_positive_color));
			break;
		}
		builder.setPositiveButton(positive,
				new VideoDialogActionListener(this, requestId));
		builder.setNegativeButton(negative, new VideoDismissDialogListener(this));
		// The dialog cannot be cancelled, so only its two buttons close it.
		builder.setCancelable(false);
		builder.create().show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
