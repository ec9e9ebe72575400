/*
 * Adds an image view to a video chat layout and clears it on release. The view is as wide as the
 * screen's short side and three quarters as tall, and goes just before any view with the same id,
 * or at the end. release empties the bitmap and posts message 1 so that ClearImageHandler cancels
 * loadTask and removes the view.
 */
package com.galmeto.meshow.room.mode;

import com.galmeto.meshow.R;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.room.videoplayer.VideoStreamer;

public class VideoChatImageLayer extends UserVideoConnector {
	static final String TAG = VideoChatImageLayer.class.getSimpleName();
	boolean skipTransition;
	RoomVideoChatLayout layout;
	LoadImageTask loadTask;
	ImageView imageView;

	private Handler clearHandler = new ClearImageHandler(this);

	VideoChatImageLayer(RoomVideoChatLayout layout, boolean isHost, Context ctx) {
		super(layout, isHost, ctx, 4, 0);
		this.layout = layout;
		this.imageView = new ImageView(layout.getContext());
		this.imageView.setId(R.string.video_chat_image);
		this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// With screenShortSide 1080 the view is 1080 x 810.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				AppPaths.screenShortSide, (AppPaths.screenShortSide * 3) / 4);
		this.imageView.setLayoutParams(params);

		// If the found view sits at index 0, the index passed is -1, and addView then appends the
		// new view at the end.
		if (layout.findViewById(R.string.video_chat_image) != null) {
			layout.addView(
					this.imageView,
							layout.indexOfChild(layout
									.findViewById(R.string.video_chat_image)) - 1);
			VideoStreamer videoStreamer = videoPlayer;
		} else
			layout.addView(this.imageView);
	}

	public static void stopVideoIfIdle() {
	}

	@Override
	public final void release() {
		super.release();

		if (this.imageView != null)
			this.imageView.setImageBitmap(null);

		// Cancelling the load and removing the view are posted, so they run later on the handler's
		// looper.
		this.clearHandler.sendEmptyMessage(1);
	}
}
