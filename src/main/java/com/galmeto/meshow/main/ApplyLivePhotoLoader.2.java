package com.galmeto.meshow.main;

import android.net.Uri;
import android.text.TextUtils;

import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Decodes the chosen image into mBmpPhoto, asks the handler to show it, then copies the file to
 * mCropSaveFile.
 */
final class ApplyLivePhotoLoader implements Runnable
{
	final ApplyLiveActivity activity;
	final Uri uri;

	ApplyLivePhotoLoader(ApplyLiveActivity activity, Uri uri)
	{
		this.activity = activity;
		this.uri = uri;
	}

	@Override
	public final void run()
	{
		InputStream fis = null;

		try{
			fis = activity.getContentResolver().openInputStream(uri);
			activity.mBmpPhoto = activity.getBitmapFromUriAndScale(fis);

		} catch (FileNotFoundException e){
			e.printStackTrace();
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
