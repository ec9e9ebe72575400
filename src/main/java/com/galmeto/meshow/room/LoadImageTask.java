/*
 * Loads the preview photo off the UI thread. doInBackground builds the image via
 * preview.initViewSize when the path names an existing file, and onPostExecute shows the resulting
 * Bitmap on the UI thread.
 */
package com.galmeto.meshow.room;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.File;

final class LoadImageTask extends AsyncTask<String, Integer, Object> {
    final RoomPhotoPreView preview;

    LoadImageTask(RoomPhotoPreView preview) {
        this.preview = preview;
    }

    @Override
    protected final Object doInBackground(String... params) {
        String photoUrl = params[0];
        // An empty path or missing file yields null, which onPostExecute skips, leaving the image
        // view unchanged.
        if (!TextUtils.isEmpty(photoUrl)) {
            File file = new File(photoUrl);
            if (file.exists()) {
                return preview.initViewSize(photoUrl);
            }
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        Bitmap bm = (Bitmap) result;
        if (bm != null) {
            preview.imgview.setImageBitmap(bm);
        }
    }
}
