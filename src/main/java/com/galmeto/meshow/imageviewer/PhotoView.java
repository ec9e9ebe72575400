package com.galmeto.meshow.imageviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.galmeto.talk.R;

import java.util.Map;

/**
 * A zoomable full-screen photo ({@link ZoomView} is its attacher). When its bitmap arrives it
 * hides the page's loading view, shows the save button and keeps the bitmap in the pager's map,
 * all found in the view's tags that PhotoPagerAdapter sets.
 */
public class PhotoView extends ImageView {
	final ZoomView attacher;
	final Handler handler = new PhotoMessageHandler(this);

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		attacher = new ZoomView(this);
	}

	@Override
	public void setOnLongClickListener(View.OnLongClickListener listener) {
		attacher.setOnLongClickListener(listener);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageBitmap(bitmap);
		if (bitmap != null) {
			Object loading = getTag(R.string.tag_loading_view), save = getTag(R.string.tag_save_button);
			Object position = getTag(R.string.tag_position), bitmaps = getTag(R.string.tag_bitmaps);
			if (loading instanceof View) ((View) loading).setVisibility(GONE);
			if (save instanceof View) ((View) save).setVisibility(VISIBLE);
			if (position instanceof Integer && bitmaps instanceof Map)
				((Map<Integer, Bitmap>) bitmaps).put((Integer) position, bitmap);
		}
		handler.sendEmptyMessage(1);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		attacher.resetZoom();
	}
}
