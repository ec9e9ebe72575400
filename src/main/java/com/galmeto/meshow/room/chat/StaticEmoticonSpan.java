/*
 * Inline still emoticon. The constructor loads one asset image into a drawable, and draw places it
 * bottom-aligned on the text line. getDrawable returns the same drawable every time, so its bounds
 * fix the size the span takes.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import com.galmeto.meshow.AppPaths;

import java.io.IOException;
import java.io.InputStream;

public class StaticEmoticonSpan extends DynamicDrawableSpan {

    @SuppressWarnings("unused")
    private static final String TAG = StaticEmoticonSpan.class.getSimpleName();

    private Drawable drawable;

    /**
     * Loads the emoticon image from assets. If the asset is missing or memory runs out, a white
     * square of about 19 dp is used instead, so the span still takes up space.
     */
    public StaticEmoticonSpan( Context context, String key) {

        try {
            // For example, key [x_12] becomes kktv/emo_static/12.gif.
            String asset = "kktv/emo_static/" + key.replace("[x_", "").replace("]", "") + ".gif";
            InputStream in = context.getAssets().open(asset);
            Bitmap bitmap;
            try {
                // The stream is closed in finally, even when decoding throws.
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
            // The target side is about 22.4 dp, e.g. 67 px at density 3, matching GifEmoticonSpan.
            int Width = (int) (18.666666f * AppPaths.density * 1.2f);
            int Height = (int) (18.666666f * AppPaths.density * 1.2f);
            if (bitmap.getWidth() != Width || bitmap.getHeight() != Height) {
                Bitmap.createScaledBitmap(bitmap, Width, Height, true);
            }

            // The bounds, not the bitmap's own size, set how large the image is drawn.
            drawable = new BitmapDrawable(bitmap);
            drawable.setBounds(0, 0, Width, Height);
        } catch (IOException e) {
            e.printStackTrace();
            drawable = new ColorDrawable(0xffffffff);
            drawable.setBounds(0, 0, (int) (19 * AppPaths.density), (int) (19 * AppPaths.density));
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            drawable = new ColorDrawable(0xffffffff);
            drawable.setBounds(0, 0, (int) (19 * AppPaths.density), (int) (19 * AppPaths.density));
        }
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
            Paint paint) {
        Drawable b = getDrawable();
        canvas.save();

        // Puts the drawable's bottom on the line bottom; baseline alignment then raises it by the
        // font descent.
        int transY = bottom - b.getBounds().bottom;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY -= paint.getFontMetricsInt().descent;
        }

        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

}
