/*
 * Picks the image for a Weibo share and passes it, together with the activity's text, to
 * MeshowUtil.shareToWeibo.
 */
package com.galmeto.meshow.room.openplatform.share;

import android.text.TextUtils;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.util.MeshowUtil;

final class ShareContentRunnable implements Runnable {

	ShareContentRunnable(ShareActivity shareActivity) {
		activity = shareActivity;
	}
	
	@Override
	public final void run() {
		String content = activity.getContent();
		String imgPath = activity.mShare.getImagePath();
		// For share type 8 the image is the cached download of its URL, named the way
		// ThumbnailLoadTask names it: pictureDir plus the URL's hashCode.
		if (activity.mShare.getShareTypeValue() == 8) {
			String imgUrl = activity.mShare.getImageUrl();
			if (!TextUtils.isEmpty(imgUrl)) {
				imgPath = AppPaths.pictureDir
						+ String.valueOf(imgUrl.hashCode());
			}
		}

		if (TextUtils.isEmpty(imgPath)) {
			imgPath = AppPaths.sharePicPath;
			if (activity.mShare.isMuSpeak()) {
				imgPath = AppPaths.muSpeakSharePicPath;
			}
		}

		MeshowUtil.shareToWeibo(activity, content, imgPath);
	}

	final ShareActivity activity;

}
