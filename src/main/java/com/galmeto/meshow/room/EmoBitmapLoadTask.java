/*
 * Decodes one emoticon image from the app assets on a background thread. It stores the bitmap in
 * the emo view's shared cache under the cell's overall position, then sets it on the grid cell's
 * ImageView on the UI thread.
 */
package com.galmeto.meshow.room;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;

final class EmoBitmapLoadTask extends AsyncTask {
    final ImageView imageView;
    final EmoGridAdapter adapter;
    final int position;

    EmoBitmapLoadTask(EmoGridAdapter adapter, int position, ImageView imageView) {
        super();
        this.adapter = adapter;
        this.position = position;
        this.imageView = imageView;
    }

    protected final Object doInBackground(Object[] params) {
        // The first parameter is the asset path built by the grid adapter.
        return this.loadBitmap(((String[]) params));
    }

    protected final void onPostExecute(Object bt) {
        this.imageView.setImageBitmap(((Bitmap) bt));
    }

    private Bitmap loadBitmap(String... param) {
        Bitmap bitmap = null;
        String name = param[0];
        // An empty name skips loading, so the cell gets a null bitmap.
        if (!TextUtils.isEmpty(name)) {
            try {
                Context context = this.adapter.context;
                InputStream in = context.getAssets().open(name);
                try {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    // The stream is closed even when decoding throws.
                    in.close();
                }
    			// Stored only after the asset opened; a null decode result is stored as well.
    			adapter.emoView.cache.put(position, bitmap);
            } catch (Exception e) {
            	e.printStackTrace();
            } catch (OutOfMemoryError e) {
            	e.printStackTrace();
            }
        }


        return bitmap;
    }
}
