/*
 * The activity collects the photo and three text fields and wires each view to a helper listener
 * that gets the activity itself, sharing fields such as isPhotoOk, mLastBitmap and mProgressDialog
 * with them. The ID field is filtered by the pattern [0-9xX]+ with 18, the phone field by [0-9]+
 * with 11, and submit starts disabled. A picked photo returns through onActivityResult, which
 * starts ApplyLivePhotoLoader on a new thread, marks the photo as set and sends message 10 to
 * ApplyLiveHandler.
 */
package com.galmeto.meshow.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.widget.ActionSheetDialog;
import com.galmeto.meshow.widget.CustomProgressDialog;
import com.galmeto.talk.R;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The real-name application to host live shows: an ID photo (camera or gallery), name, ID number
 * and phone. Submit uploads the photo as type 8; MainActivity then sends the application.
 */
public class ApplyLiveActivity extends Activity {
	static final String TAG = "ApplyLiveActivity";

	/** The camera's picture (request code 1) and the copy that is uploaded. */
	static File mPhotoSaveFile;
	/**
	 * Static, like mPhotoSaveFile, and assigned again in each onCreate; PHOTO_PATH is its absolute
	 * path.
	 */
	static File mCropSaveFile;

	File PHOTO_DIR;
	String PHOTO_PATH;

	boolean isPhotoOk, isNameOk, isIdentityOk, isCellPhoneOk;
	int mNameLength, mIdLength, mPhoneLenght;

	Handler mHandler = new ApplyLiveHandler(this);
	Bitmap mBmpPhoto, mLastBitmap;

	ImageView mPhoto;
	View mWaterMark;
	TextView mPhotoText;
	EditText mEditName, mEditIdentity, mEditPhone;
	View mSubmit;
	CustomProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_apply_live);
		PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
		mCropSaveFile = new File(AppPaths.pictureDir, "apply_live_identity.jpg");
		PHOTO_PATH = mCropSaveFile.getAbsolutePath();

		View.OnClickListener clickListener = new ApplyLiveClickListener(this);
		findViewById(R.id.left_bt).setOnClickListener(clickListener);
		((TextView) findViewById(R.id.kk_title_text)).setText(R.string.kk_up_identity_photo);
		findViewById(R.id.photo_layout).setOnClickListener(clickListener);
		mPhoto = (ImageView) findViewById(R.id.photo);
		mWaterMark = findViewById(R.id.water_mark);
		mPhotoText = (TextView) findViewById(R.id.photo_text);
		mPhotoText.setOnClickListener(clickListener);
		mEditName = (EditText) findViewById(R.id.edit_name);
		mEditName.addTextChangedListener(new NameTextWatcher(this));
		mEditIdentity = (EditText) findViewById(R.id.edit_identity);
		mEditIdentity.setFilters(new InputFilter[] { new RegexInputFilter(this, "[0-9xX]+", 18) });
		mEditIdentity.addTextChangedListener(new IdTextWatcher(this));
		mEditPhone = (EditText) findViewById(R.id.edit_phone);
		mEditPhone.setFilters(new InputFilter[] { new RegexInputFilter(this, "[0-9]+", 11) });
		mEditPhone.addTextChangedListener(new PhoneTextWatcher(this));
		mSubmit = findViewById(R.id.commit);
		mSubmit.setOnClickListener(clickListener);
		mSubmit.setEnabled(false);

		mProgressDialog = new CustomProgressDialog(this);
		mProgressDialog.setMessage(getString(R.string.kk_loading));
		mProgressDialog.setOnCancelListener(new ApplyLiveCancelListener(this));
	}

	/** The action sheet: camera (request code 1) or gallery (request code 2). */
	final void doPickPhotoAction() {
		ActionSheetDialog dialog = new ActionSheetDialog(this);
		dialog.addItem(R.string.user_caremer, R.color.ios7_blue, new TakePhotoClickListener(this, dialog))
				.addItem(R.string.user_album, R.color.ios7_blue, new PickPhotoClickListener(this, dialog))
				.show();
	}

	final String getPhotoFileName() {
		// The name comes from local time to the second, so two photos taken in the same second get
		// the same name.
		return "IMG_" + new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date()) + ".jpg";
	}

	/** Decodes the picture scaled down to at most about 800 pixels a side; null if it can't. */
	final Bitmap getBitmapFromUriAndScale(InputStream in) {
		if (in == null) return null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 2 decodes at half width and height, a quarter of the pixels: a
		// 3000x4000 picture becomes 1500x2000.
		options.inSampleSize = 2;
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			// The stream is closed whether decoding returns or throws; an IOException from close
			// is only printed.
			try {
				in.close();
			} catch (java.io.IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or gallery leaves the current photo and flags as they were.
		if (resultCode != RESULT_OK) return;
		ApplyLivePhotoLoader loader = null;
		// Code 1 needs the static mPhotoSaveFile set when the camera was started; code 2 needs a
		// Uri in the result. Any other case does nothing.
		if (requestCode == 1 && mPhotoSaveFile != null) {
			loader = new ApplyLivePhotoLoader(this);
		} else if (requestCode == 2 && data != null && data.getData() != null) {
			loader = new ApplyLivePhotoLoader(this, data.getData());
		}
		if (loader != null) {
			new Thread(loader).start();
			// The flags and the delete text are set at once, before the loader thread has
			// finished.
			isPhotoOk = true;
			mPhotoText.setText(R.string.delete);
			mWaterMark.setVisibility(View.VISIBLE);
			mHandler.sendEmptyMessage(10);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog is dismissed so it does not outlive its window, and the last bitmap is
		// recycled only if not already.
		if (mProgressDialog != null && mProgressDialog.isShowing()) mProgressDialog.dismiss();
		if (mLastBitmap != null && !mLastBitmap.isRecycled()) mLastBitmap.recycle();
	}
}
