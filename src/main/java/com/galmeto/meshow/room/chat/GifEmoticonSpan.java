/*
 * Inline animated emoticon for chat text. The constructor looks up decoded frames in the shared
 * emo cache. When none are cached, it opens the matching asset GIF and starts a GifDecoder, which
 * reports back through onParseComplete. Frames are only shown once setView has attached a
 * ChatItemView. getDrawable then moves on one frame each time the current frame's delay has passed
 * and asks the view to refresh after that delay. The lock guards the frame list and frame state
 * shared between the decoder callback and drawing.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.view.View;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.chat.view.ChatItemView;
import com.galmeto.meshow.room.chat.gif.GifDecodeListener;
import com.galmeto.meshow.room.chat.gif.GifDecoder;
import com.galmeto.meshow.room.chat.gif.GifFrame;
import com.galmeto.meshow.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class GifEmoticonSpan extends DynamicDrawableSpan implements GifDecodeListener {

    private static final String TAG = GifEmoticonSpan.class.getSimpleName();
    /**
     * List of GifFrame objects, taken from the cache or set by onParseComplete; null until one of
     * those happens.
     */
    private List frames;
    private Drawable currentDrawable;
    private Context context;
    private ChatItemView itemView;
    private Object lock = new Object();
    /**
     * Index of the next frame to show; it wraps to 0 once it reaches the list size.
     */
    private int frameIndex = 0;

    private String key;
    /**
     * Time in ms when the current frame was chosen, paired with that frame's delay; the next frame
     * is picked once now passes their sum.
     */
    private long lastFrameTime;
    private int frameInterval;

    public GifEmoticonSpan(Context context, String key) {
        // A null or empty key leaves context and frames null, so the span only ever yields the
        // white placeholder.
        if (!TextUtils.isEmpty(key)) {
            this.context = context;
            this.key = key;

            EmoticonCache cache = EmoticonCacheManager.getInstance().getOrCreate("emo");
            frames = cache.getFrames(key);

            if (frames == null) {
                LogUtil.logVerbose(TAG, "no cache and decode");
                try {
                    // For example, key [x_12] maps to kktv/emo/12.gif, because the [x_ prefix and
                    // the ] are stripped.
                    String asset = "kktv/emo/" + key.replace("[x_", "").replace("]", "") + ".gif";

                    InputStream input = context.getAssets().open(asset);
                    // A missing asset only prints the stack trace, leaving frames null and the
                    // placeholder in use.
                    new GifDecoder(input, this).start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Any view that is not a ChatItemView clears the attachment, which stops drawing and makes
     * getDrawable return the placeholder.
     */
    public final void setView(View view) {
        if (view != null && view instanceof ChatItemView)
            itemView = (ChatItemView) view;
        else
            itemView = null;

        LogUtil.logInfo(TAG, "emos setView >>> " + itemView);
    }

    @Override
    public final void onParseComplete(List frames) {
        // Swaps the list under the lock so a frame choice in progress sees either the old list or
        // the new one. It then asks any attached view to refresh so the first frame appears.
        synchronized (lock) {
            LogUtil.logVerbose(TAG, "onParseComplete :" + frames);
            LogUtil.logInfo(TAG, "emos onParseComplete >>> " + (frames == null ? 0 : frames.size()));

            LogUtil.logVerbose(TAG, "cur bitmaps = " + this.frames);
            this.frames = frames;

            if (itemView != null)
                itemView.refresh();
        }
    }

    @Override
    public final void onParseFailed(int error) {
        // Failures are only logged; frames stays as it was.
        LogUtil.logError(TAG, "onParseFailed : " + error);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {

        LogUtil.logInfo(TAG, "emos draw >>> " + itemView);

        // Without an attached view nothing is drawn, though the span still reserves the
        // placeholder size, because DynamicDrawableSpan sizes itself from getDrawable.
        if (itemView != null) {
            Drawable b = getDrawable();
            canvas.save();

            // Puts the drawable's bottom on the line bottom; with baseline alignment it is raised
            // by the font descent.
            int transY = bottom - b.getBounds().bottom;
            if (mVerticalAlignment == ALIGN_BASELINE) {
                transY -= paint.getFontMetricsInt().descent;
            }

            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }

    }

    @Override
    public Drawable getDrawable() {
        LogUtil.logInfo(TAG, "emos call  getDrawable>>> ");
        synchronized (lock) {
            // No attached view, or no frames, yields a fresh white placeholder.
            if (itemView == null) {
                return createDrawable(null);
            }

            if (frames == null || frames.size() <= 0) {
                return createDrawable(null);
            }

            long now = System.currentTimeMillis();
            LogUtil.logInfo(TAG, "emos getDrawable  if >>> " + lastFrameTime + " > " + frameInterval + " > " + now + " > "
                    + (((lastFrameTime + frameInterval) < now) ? true : false));

            // Example: a frame chosen at 1000 ms with a delay of 100 lets the next frame come
            // after 1100 ms, and until then the same currentDrawable is returned. Both values
            // start at 0, so the first call always picks a frame.
            if (lastFrameTime + frameInterval < now) { // can draw next
                int size = frames.size();
                // Wraps to the first frame after the last one; this also covers a shorter list
                // arriving from a later decode.
                if (frameIndex >= size)
                    frameIndex = 0;

                GifFrame model = (GifFrame) frames.get(frameIndex);
                LogUtil.logInfo(TAG, "emos getDrawable  GifFrame >>> " + model);
                if (null != model)
                    LogUtil.logInfo(TAG, "emos getDrawable  GifFrame >>> " + frameIndex + " > " + "delay " + model.delay
                            + " > " + model.image);

                lastFrameTime = now;
                frameInterval = model.delay;

                frameIndex++;

                // Each advance builds a new scaled drawable from the frame's bitmap.
                currentDrawable = createDrawable(model.image);

                LogUtil.logInfo(TAG, "emos getDrawable  CreateDrawable >>> " + currentDrawable);
                // Asks the view to refresh after this frame's delay so a later draw can pick the
                // following frame.
                itemView.refreshDelayed(frameInterval);
            }

            return currentDrawable;
        }
    }

    private Drawable createDrawable(Bitmap bitmap) {
        Drawable drawable;

        // The square side is 18.666666 dp times 1.2, about 22.4 dp; at density 3 that is (int)
        // 67.2, so 67 px.
        int Width = (int) (18.666666f * AppPaths.density * 1.2f);
        int Height = (int) (18.666666f * AppPaths.density * 1.2f);

        if (bitmap == null) {

            // An opaque white square of the emoticon size stands in while no frame is available.
            drawable = new ColorDrawable(0xFFFFFFFF);
            drawable.setBounds(0, 0, Width, Height);
        } else {

            // Frames of any other size are rescaled with filtering, so every frame gets the same
            // bounds.
            if (bitmap.getWidth() != Width || bitmap.getHeight() != Height) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Width, Height, true);
            }

            BitmapDrawable bd = new BitmapDrawable(context.getResources(), bitmap);
            drawable = bd;
            drawable.setBounds(0, 0, Width, Height);
        }

        return drawable;
    }

}
