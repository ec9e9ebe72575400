package com.galmeto.meshow.main;

import android.net.Uri;
import android.text.TextUtils;

import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * 读取原图并缩放: decodes the chosen image into mBmpPhoto, asks the handler to show it, then copies
 * the file to mCropSaveFile. Without a uri the camera's picture (mPhotoSaveFile) is read, with one
 * the picture picked from the gallery.
 */
final class ApplyLivePhotoLoader implements Runnable {

	final ApplyLiveActivity activity;
	final Uri uri;

	ApplyLivePhotoLoader(ApplyLiveActivity activity) {
		this(activity, null);
	}

	ApplyLivePhotoLoader(ApplyLiveActivity activity, Uri uri)
	{
		this.activity = activity;
		this.uri = uri;
	}

	/**
	 * Message 11 is sent only when the file could be opened, so the handler never recycles the
	 * bitmap it shows.
	 */
	@Override
	public final void run() {
		if (uri == null) {
			try {
				FileInputStream inStream = new FileInputStream(ApplyLiveActivity.mPhotoSaveFile);
				activity.mBmpPhoto = this.activity.getBitmapFromUriAndScale(inStream);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return;
			}
			this.activity.mHandler.sendEmptyMessage(11);
			// The copy into the crop file happens after the handler has already been notified.
			MeshowUtil.copyFile(ApplyLiveActivity.mPhotoSaveFile, ApplyLiveActivity.mCropSaveFile);
			return;
		}

		InputStream fis = null;

		try{
			fis = activity.getContentResolver().openInputStream(uri);
			activity.mBmpPhoto = activity.getBitmapFromUriAndScale(fis);

		} catch (FileNotFoundException e){
			e.printStackTrace();
			return;
		}

		// Message 11 makes the handler show mBmpPhoto and recycle the one shown before.
		activity.mHandler.sendEmptyMessage(11); // 更新UI

		// -------- 保存图片 -------------- //
		// 获取图片路径
		String imgPath = MeshowUtil.getImagePathFromUri(activity, uri);
		LogUtil.logInfo(ApplyLiveActivity.TAG, "imgPath ==> " + imgPath);
		// When no file path can be found for the URI, no copy is saved.
		if (!TextUtils.isEmpty(imgPath))
		{
			MeshowUtil.copyFile(new File(imgPath), ApplyLiveActivity.mCropSaveFile);
		}
	}
}
