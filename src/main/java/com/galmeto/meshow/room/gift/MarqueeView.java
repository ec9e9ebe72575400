/*
 * Transparent GL surface drawn above other views that shows marquee items. Visibility changes go
 * through MarqueeHandler messages, while animation start, stop and pause go straight to the
 * renderer whenever one is set.
 */
package com.galmeto.meshow.room.gift;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.AttributeSet;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.util.LogUtil;

public class MarqueeView extends GLSurfaceView {

	/**
	 * Fixed from AppPaths.density when the class loads; GiftWinItem sizes its bitmap height from
	 * it.
	 */
	public static final float itemHeight = 29.0F * AppPaths.density;

	private Context context;

	private MarqueeRenderer renderer;

	private final String tag = "MarqueeView";

	private Handler handler;

	private boolean visible;

	public final boolean isVisible() {
		return visible;
	}

	public MarqueeView(Context context) {
		super(context);

		handler = new MarqueeHandler(this);

		setupGl();
	}

	public MarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		handler = new MarqueeHandler(this);

		setupGl();
	}

	private void setupGl() {
		// Pick an EGLConfig with an alpha channel.
		setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		// 8 bits per color and alpha channel, 16-bit depth and no stencil; the RGBA_8888 surface
		// and top z-order let the marquee overlay other content with transparency.
		getHolder().setFormat(PixelFormat.RGBA_8888);
		setZOrderOnTop(true);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		LogUtil.logVerbose(tag, "onFinishInflate");
	}

	public final void showItem(MarqueeItem item, boolean forceShow) {
		if (item == null)
			return;
		if (forceShow) {
			// Removing pending hide messages before posting show makes the latest request win;
			// hide does the reverse.
			handler.removeMessages(MarqueeHandler.MSG_WHAT_HIDE);
			handler.sendEmptyMessage(MarqueeHandler.MSG_WHAT_SHOW);
		}
		if (renderer != null)
			renderer.startAnimation();
	}

	public final void stopRendering() {
		if (renderer != null)
			renderer.stopAnimation();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (renderer != null) {
			renderer.pauseAnimation();
		}
	}

	public final void hide() {
		if (handler != null) {
			handler.removeMessages(MarqueeHandler.MSG_WHAT_SHOW);
			handler.sendEmptyMessage(MarqueeHandler.MSG_WHAT_HIDE);
		}
		if (renderer != null)
			renderer.stopAnimation();
	}

}
