/*
 * Loads a CircleDownloadImageView's bitmap off the main thread: doInBackground reads or downloads
 * the file and scales it, and onPostExecute sets the result or, on null, calls the view's failure
 * listener if one is set.
 */
package com.galmeto.meshow.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.util.MeshowUtil;

import java.io.File;

final class LoadBitmapTask extends AsyncTask
{
  final CircleDownloadImageView view;
  final boolean fadeIn;

  LoadBitmapTask(CircleDownloadImageView view)
  {
    this.view = view;
    this.fadeIn = false;
  }

  protected final Object doInBackground(Object[] params)
  {
    // Only the first URL in the execute() arguments is used.
    return loadBitmap((String[])params);
  }

  protected final void onPostExecute(Object result)
  {
    Bitmap bitmap = (Bitmap)result;
    if (bitmap != null)
    {
      if (!this.fadeIn)
      {
        this.view.setImageBitmap(bitmap);
        return;
      }
      TransitionDrawable transition = new TransitionDrawable(new Drawable[] { this.view.getDrawable(), new BitmapDrawable(this.view.context.getResources(), bitmap) });
      this.view.setImageDrawable(transition);
      transition.startTransition(200);
      return;
    }
    if (this.view.failureListener != null)
    {
      this.view.failureListener.onFailure();
    }
  }

  // Uses the cached file named after the URL hash, downloading it first if missing.
  private static Bitmap loadBitmap(String... urls)
  {
    Bitmap scaled = null;
    String url = urls[0];
    String path = AppPaths.pictureDir + url.hashCode();
    // A download result of 0 counts as success; any other result, or a file that fails to decode,
    // yields null.
    if (new File(path).exists() || MeshowUtil.downloadFile(url, path) == 0)
    {
      Bitmap decoded;
      try
      {
        decoded = BitmapFactory.decodeFile(path);
      }
      catch (OutOfMemoryError error)
      {
        // Running out of memory while decoding is treated like an undecodable file.
        error.printStackTrace();
        decoded = null;
      }
      if (decoded != null)
      {
        // The bitmap is scaled to a 40 dp square, for example 60 by 60 px at density 1.5.
        int size = (int)(40.0F * AppPaths.density);
        scaled = Bitmap.createScaledBitmap(decoded, size, size, true);
      }
    }
    return scaled;
  }
}
