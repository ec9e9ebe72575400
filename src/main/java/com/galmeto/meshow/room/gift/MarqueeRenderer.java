/*
 * GL renderer that MarqueeView also drives to start, stop and pause animation.
 */
package com.galmeto.meshow.room.gift;

import android.opengl.GLSurfaceView;

public interface MarqueeRenderer extends GLSurfaceView.Renderer {

	public void startAnimation();

	public void stopAnimation();

	public void pauseAnimation();

}
