package com.galmeto.meshow.main;

import com.galmeto.meshow.util.MeshowUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

/** 读取原图并缩放 */
final class ApplyLivePhotoLoader implements Runnable {

	final ApplyLiveActivity activity;

	ApplyLivePhotoLoader(ApplyLiveActivity activity) {
		this.activity = activity;
	}

	/**
	 * Message 11 is sent even if the file cannot be opened, and mBmpPhoto then keeps its previous
	 * value.
	 */
	@Override
	public final void run() {
		try {
			FileInputStream inStream = new FileInputStream(ApplyLiveActivity.mPhotoSaveFile);
			activity.mBmpPhoto = this.activity.getBitmapFromUriAndScale(inStream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		this.activity.mHandler.sendEmptyMessage(11);
		// The copy into the crop file happens after the handler has already been notified.
		MeshowUtil.copyFile(ApplyLiveActivity.mPhotoSaveFile, ApplyLiveActivity.mCropSaveFile);
	}
}
