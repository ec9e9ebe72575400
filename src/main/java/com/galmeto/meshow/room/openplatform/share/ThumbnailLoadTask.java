/*
 * Loads the share thumbnail off the main thread and shows it in the activity. The background step
 * reuses a file in pictureDir named by the URL's hashCode, downloads it first only if it is
 * absent, and decodes it. The UI step marks the download done, hides the image progress view and
 * fades the bitmap in, or shows the default thumbnail when no bitmap came back.
 */
package com.galmeto.meshow.room.openplatform.share;

import com.galmeto.meshow.R;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.view.View;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;

import java.io.File;

final class ThumbnailLoadTask extends AsyncTask<String, Integer, Bitmap> {

	ThumbnailLoadTask(ShareActivity shareActivity) {
		activity = shareActivity;
	}
	
	@Override
	protected final Bitmap doInBackground(String... params) {
		return loadThumbnail(params);
	}
	
	@Override
	protected final void onPostExecute(Bitmap result) {
		// The flag is set even when no bitmap was produced.
		activity.isDownloadImage = true;
		activity.mImageProgress.setVisibility(View.INVISIBLE);
		if (result != null) {
			Drawable[] layers = new Drawable[2];
			layers[0] = new ColorDrawable(activity.getResources().getColor(android.R.color.transparent));
			layers[1] = new BitmapDrawable(activity.getResources(), result);
			TransitionDrawable transitionDrawable = new TransitionDrawable(layers);
			activity.mThumbImageView.setImageDrawable(transitionDrawable);
			transitionDrawable.startTransition(200);
		} else {
			activity.mThumbImageView.setImageResource(R.drawable.default_thumbnail);
		}
	}
	
	private Bitmap loadThumbnail(String... params) {
		String url = params[0];
		// Example: a URL whose hashCode is -42 maps to pictureDir followed by "-42", since
		// hashCode can be negative.
		String fileName = AppPaths.pictureDir + String.valueOf(url.hashCode());
		// 0 means the file is available locally
		int result = 0;
		Bitmap bitmap = null;

		File file = new File(fileName);
		if (!file.exists()) {
			result = MeshowUtil.downloadFile(url, fileName);
		}
		if (result == 0) {
			try {
				bitmap = BitmapFactory.decodeFile(fileName);
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.logError(activity.TAG, "" + e.getMessage());
			} catch (OutOfMemoryError oE) {
				oE.printStackTrace();
			}
		}
		return bitmap;
	}

	final ShareActivity activity;
}
