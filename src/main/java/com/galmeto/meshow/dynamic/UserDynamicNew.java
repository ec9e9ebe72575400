/*
 * Activity for publishing an image post with text, shown against a 140-character counter. On
 * create it registers with the message bus, reads the image path from the intent, sizes the photo
 * and text areas from the screen width, and decodes a downsampled preview bitmap. Upload and
 * publish results arrive in onMsg as bus messages and are passed to a handler as success or
 * failure codes. A back press with content asks for confirmation, and the bus listener is removed
 * in onDestroy.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.meshow.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.transfer.PhotoUploadCallback;
import com.galmeto.meshow.transfer.UploadTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.MessageDialogBuilder;

import java.io.File;

/**
 * 发布动态图片的类
 */
public class UserDynamicNew extends Activity implements MessageListener {
	/**
	 * Intent extra key that holds the path of the image to publish.
	 */
	private static final String IMG_PATH = "imgpath";
	private static final String OBJECT_DELIVER = "userinfo";
	private Bitmap bitmap;
	private ImageView photo;
	TextView prompt;
	EditText context;
	private ImageView back;
	private TextView submit;
	/**
	 * Path read from the intent. onKeyDown trims it, so it must be non-null by the time back is
	 * pressed.
	 */
	String imgPath;
	/**
	 * Key returned by MessageBus.addListener and used to unregister in onDestroy; it is null once
	 * removed.
	 */
	private String msgCallBack;
	ProgressDialog progressDialog;
	/**
	 * Request ids for createDialog. DEVICE_BACK and SOFTWARE_BACK pick the positive-button color,
	 * and the id is handed to DialogActionListener.
	 */
	private static final int SOFTWARE_BACK = 24;
	private static final int DEVICE_BACK = 23;
	private static final int RELEASE = 25;
	private static final int CONTEXTLEN = 140;
	private static final int SRATRLEN = 0;
	/**
	 * Codes onMsg sends to mHandler: FAIL for any nonzero result, SUSSECIMG for a finished image
	 * upload, and SUSSECCON for a published post.
	 */
	private static final int FAIL = 0;
	static final int SUSSECIMG = 1;
	static final int SUSSECCON = 2;

	// 适配控件宽高,内边距,外边距跟比例。------------start
	private static final int[] LAYOUT_MAGIN = { 0, 5, 10 };// 边距
	private static final int[] LAYOUT_SCALE = { 4, 3, 2 };// 宽:图片:EDIT(宽 高 宽)=4:3:2
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_dynamic_new);
		// Registration happens first so results can be received, and it is paired with the removal
		// in onDestroy.
		msgCallBack = MessageBus.getInstance().addListener(this);
		
		imgPath = this.getIntent().getStringExtra(IMG_PATH);

		// Sizing runs before initViews because it also decodes the bitmap that initViews puts into
		// the photo view.
		initViewSize();
		initViews();
	}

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

		photoLp.topMargin = LAYOUT_MAGIN[2];
		photoLp.leftMargin = LAYOUT_MAGIN[0];

		photoLp.bottomMargin = LAYOUT_MAGIN[1];
		photoLp.rightMargin = LAYOUT_MAGIN[0];

		editLp.topMargin = LAYOUT_MAGIN[1];
		editLp.leftMargin = LAYOUT_MAGIN[2];

		editLp.bottomMargin = LAYOUT_MAGIN[2];
		editLp.rightMargin = LAYOUT_MAGIN[2];

		// On a 1080-pixel-wide screen the photo is 1080 wide, since its side margins are 0. Its
		// height is 1080/4*3 = 810. Dividing first truncates, so a width of 1078 gives 269*3 =
		// 807.
		photoLp.width = widthView - (photoLp.leftMargin + photoLp.rightMargin);
		photoLp.height = photoLp.width / LAYOUT_SCALE[0] * LAYOUT_SCALE[1];

		editLp.width = photoLp.width;
		// The text area uses the same width at a 4:2 ratio, for example 1080/4*2 = 540 high.
		editLp.height = editLp.width / LAYOUT_SCALE[0] * LAYOUT_SCALE[2];

		parentLp.width = widthView;
		// The parent height is both boxes plus their vertical margins, for example
		// 810+10+5+540+5+10 = 1380.
		parentLp.height = photoLp.height + photoLp.topMargin
				+ photoLp.bottomMargin + editLp.height + editLp.topMargin
				+ editLp.bottomMargin;

		// Get the dimensions of the bitmap
		// 根据图片路径获取photo的宽高
		bitmap = imageZoom(photoLp.width, photoLp.height, imgPath);
	}

	// 图片按比例大小压缩方法
	private Bitmap imageZoom(int width, int height, String path) {

		Bitmap bitmap = null;
		// 使用该类在构造位图的过程中设置附加选项
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// This first pass reads bounds only: it fills outWidth and outHeight without allocating
		// pixels.
		opts.inJustDecodeBounds = true;
		bitmap = BitmapFactory.decodeFile(path, opts);
		int photoWidth = opts.outWidth;
		int photoHeight = opts.outHeight;
		
		/**
		 * scaleX-图片的实际宽度 / 控件宽度，scaleY-image实际高度/控件高度
		 */
		int scaleX = (int) Math.ceil((float)photoWidth/width);
		int scaleY = (int) Math.ceil((float)photoHeight/height);
	
		// Downsampling applies only when the image is larger than the box in both directions, and
		// it uses the larger ratio. A 4000x3000 image going into 1080x810 gives ceil(3.70) = 4
		// both ways, so inSampleSize is 4. If either side already fits, the file is decoded at
		// full size.
		if (scaleX > 1 && scaleY > 1) {
			if (scaleX > scaleY) {
				opts.inSampleSize = scaleX;
			} else {
				opts.inSampleSize = scaleY;
			}
		}
		opts.inJustDecodeBounds = false;
		// A decode that runs out of memory yields null, and initViews checks for null before
		// setting the image.
		try {
			bitmap = BitmapFactory.decodeFile(path, opts);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;

	}
	// 适配控件宽高,适配外边距内边距。------------end
	/**
	 * 初始化视图
	 */
	private void initViews() {
		back = (ImageView) this.findViewById(R.id.back_btn);
		context = (EditText) this.findViewById(R.id.content_edit);
		prompt = (TextView) this.findViewById(R.id.prompt_text);
		photo = (ImageView) this.findViewById(R.id.photo_image);
		progressDialog = new ProgressDialog(this);

		findViewById(R.id.right_icon).setVisibility(View.GONE);
		submit = (TextView) this.findViewById(R.id.right_text);
        submit.setText(R.string.publish);
		if(bitmap != null)
			photo.setImageBitmap(bitmap);
		
		// The counter starts at " 0/140 ", and TextLimitWatcher receives the activity so it can
		// update it.
		prompt.setText(" 0/" + CONTEXTLEN + " ");
		back.setOnClickListener(new BackClickListener(this));
		photo.setOnClickListener(new KeyboardClickListener(this));
		context.addTextChangedListener(new TextLimitWatcher(this));
		
		submit.setOnClickListener(new SendClickListener(this));
	}

	/**
	 * Queues the image for upload through PhotoUploadCallback with this activity as context. The
	 * outcome comes back as bus message type 204 in onMsg. A null or missing file only shows a
	 * toast.
	 */
	final void uploadImage(File image) {
		if (null != image && image.exists()) {
			UploadTask task = new UploadTask(image.getAbsolutePath(),
					3);

			task.setContext(UserDynamicNew.this);
			PhotoUploadCallback.getInstance().upload(task);
		} else {
			MeshowUtil.showToast(UserDynamicNew.this, R.string.upload_file_missing);
		}
	}

	/**
	 * 通过加载对话框来判断是否是返回请求
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {//返回事件，连击0
			if (context.getText().toString().trim().equals("")
					&& imgPath.trim().equals("")) {//内容和图片路径都为空时直接销毁该页面
				finish();
			} else {
				createDialog(UserDynamicNew.this, R.string.publish_dialog_title,
                        R.string.publish_dialog_message,
						R.string.publish_dialog_confirm, R.string.publish_dialog_cancel,
						DEVICE_BACK);
			}
			// Returning true consumes the back key, so the default back handling does not run in
			// either branch.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@SuppressLint("ResourceAsColor")
	final void createDialog(Context context,
			int title,
			int msg, int positive,
			int negative, int requestId) {
		MessageDialogBuilder builder = new MessageDialogBuilder(
				context);
		builder.setTitle(title);
		builder.setMessage(msg);
		// Both known ids set the same positive color, and any other id keeps the builder's
		// default.
		switch (requestId) {
		case DEVICE_BACK:
			builder.setPositiveColor(getResources().getColor(R.color.dialog_positive_color));
			break;
		case SOFTWARE_BACK:
			builder.setPositiveColor(getResources().getColor(R.color.dialog_positive_color));
			break;
		}
		builder.setPositiveButton(positive,
				new DialogActionListener(this,
						requestId));
		builder.setNegativeButton(negative,
				new DismissDialogListener(this));
		// The dialog cannot be cancelled, so it closes only through its two buttons.
		builder.setCancelable(false);
		builder.create().show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The key is cleared after removal, so the listener is removed at most once.
		if (null != msgCallBack) {
			MessageBus.getInstance().removeListener(msgCallBack);
			msgCallBack = null;
		}
	}

	/**
	 * Receives the result codes that onMsg posts.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new UserDynamicNewHandler(this);
	
	@SuppressLint("HandlerLeak")
	public Handler myHandler = new SendHandler(this);

	@Override
	public void onMsg(AppMessage msg) {
		Message message = new Message();

		// A fresh Message is built on each call. Types other than 204 and 10006002 send nothing.
		switch (msg.getMessageType()) {
		// 上传图片
		case 204:
			// An rc of 0 means success, and the upload target from the UploadTask travels in obj.
			if (msg.getRc() == 0) {
				message.what = SUSSECIMG;
				message.obj = ((UploadTask) msg.getData()).getTarget();
				mHandler.sendMessage(message);
			} else {
				message.what = FAIL;
				mHandler.sendMessage(message);
			}
			break;
		// 发布消息
		case 10006002:
			if (msg.getRc() == 0) {
				message.what = SUSSECCON;
				mHandler.sendMessage(message);
			} else {
				message.what = FAIL;
				mHandler.sendMessage(message);
			}
			break;
		}
	}
}
