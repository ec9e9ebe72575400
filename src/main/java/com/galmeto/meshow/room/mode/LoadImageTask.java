/*
 * Downloads an image in the background, decodes it scaled toward a box as wide as the screen's
 * short side and three quarters as tall, and shows it in the owning VideoChatImageLayer's image
 * view. owner must be set before the task runs, since onPostExecute reads it on the main thread.
 */
package com.galmeto.meshow.room.mode;

import com.galmeto.meshow.R;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;

final class LoadImageTask extends AsyncTask<String, Void, Bitmap> {
	VideoChatImageLayer owner;

	@Override
	protected final Bitmap doInBackground(String[] imgPath) {
		return decodeBitmap(imgPath);
	}

	@Override
	protected final void onPostExecute(Bitmap bmp) {
		if (bmp != null) {
			// Width divided by height, e.g. 640 x 480 gives about 1.333.
			float rate = (float) (bmp.getWidth() / (bmp.getHeight() * 1.0D));
			LogUtil.logDebug(VideoChatImageLayer.TAG, "=======w / h =" + rate);
			// The fade from the default picture runs only when transitions are allowed and the
			// ratio lies between 1.3 and 1.4 inclusive; a 16:9 image (1.78) is set directly.
			if ((!this.owner.skipTransition)
					&& (!(rate < 1.3D)) && (!(rate > 1.4D))) {
				TransitionDrawable tran = new TransitionDrawable(
						new Drawable[] {
								this.owner.context.getResources().getDrawable(
										R.drawable.video_chat_default),
								new BitmapDrawable(
										this.owner.imageView.getResources(), bmp) });
				this.owner.imageView.setImageDrawable(tran);
				tran.startTransition(200);
			} else {
				this.owner.imageView.setImageBitmap(bmp);
			}
		} else
			this.owner.imageView.setImageResource(R.drawable.video_chat_default);
	}

	private static Bitmap decodeBitmap(String[] strArr) {
		String imgPath = strArr[0];
		Bitmap result = null;

		if (!TextUtils.isEmpty(imgPath)) {
			// The cache name is the URL's hashCode appended to pictureDir, so one URL always maps
			// to one file; a negative hashCode gives a name that starts with a minus sign.
			String localPath = AppPaths.pictureDir + imgPath.hashCode();
			int ret = MeshowUtil.downloadFile(imgPath, localPath);

			// Decoding happens only when downloadFile returns 0; any other code leaves the result
			// null, so the default image is shown.
			if (ret == 0) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// The first decode reads only the dimensions so calculateInSampleSize can pick a
				// reduction factor; with screenShortSide 1080 the target is 1080 x 810.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(localPath, options);
				int reqWidth = AppPaths.screenShortSide;
				int reqHeight = reqWidth * 3 / 4;
				LogUtil.logVerbose(VideoChatImageLayer.TAG, "bmp size:"
						+ options.outWidth + " x " + options.outHeight + " -> "
						+ reqWidth + " x " + reqHeight);
				int sampleSize = MeshowUtil.calculateInSampleSize(options,
						reqWidth, reqHeight);
				options.inSampleSize = sampleSize;
				LogUtil.logVerbose(VideoChatImageLayer.TAG,
						"options.inSampleSize = " + options.inSampleSize);
				options.inJustDecodeBounds = false;

				try {
					result = BitmapFactory.decodeFile(localPath, options);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
}
