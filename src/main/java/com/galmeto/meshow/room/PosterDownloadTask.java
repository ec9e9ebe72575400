/*
 * Background task that makes sure the room poster is in the local image cache. It maps the URL to
 * a cache path, downloads the file if it is absent, then decodes it into a Bitmap. RoomInfoPanel
 * starts it only when the cached file does not exist yet, and onPostExecute only logs the result.
 */
package com.galmeto.meshow.room;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.galmeto.meshow.util.MeshowUtil;

import java.io.File;

final class PosterDownloadTask extends AsyncTask<String, Void, Bitmap>
{
	private Bitmap downloadPoster(String... key)
	{
		// Only the first argument is read, so execute must be given at least one URL.
		String posterPath = key[0];
		Bitmap bitmap = null;
		String localPath = MeshowUtil.cacheImageByUrl(panel.context,
				posterPath);

		if (!new File(localPath).exists())
		{
			// A non-zero return from downloadFile counts as failure, and the task returns null
			// without trying to decode.
			if (MeshowUtil.downloadFile(posterPath, localPath) != 0)
			{
				return bitmap;
			}
		}

		try
		{
			// An out-of-memory error while decoding is caught, and the task then returns null.
			bitmap = BitmapFactory.decodeFile(localPath);
		} catch (OutOfMemoryError e)
		{
			e.printStackTrace();
		}
		return bitmap;
	}

	@Override
	protected Bitmap doInBackground(String... key)
	{
		return downloadPoster(key);
	}

	final RoomInfoPanel panel;

	PosterDownloadTask(RoomInfoPanel roomPanel)
	{
		super();
		this.panel = roomPanel;
	}

	@Override
	protected void onPostExecute(Bitmap result)
	{
		Log.i(panel.tag, "downloadPoster result = " + result);
	}
}
