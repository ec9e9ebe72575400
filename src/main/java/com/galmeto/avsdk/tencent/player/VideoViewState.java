/*
 * Per-openId remote view record: the requested size, fixed at construction, and whether the open
 * request succeeded, which onVideoUpdate uses to retry.
 */
package com.galmeto.avsdk.tencent.player;

final class VideoViewState {
	private boolean bigView = false;

	private boolean videoReady = false;

	public VideoViewState(boolean bigView) {
		this.bigView = bigView;
	}

	public boolean isBigView() {
		return this.bigView;
	}

	public boolean isVideoReady() {
		return this.videoReady;
	}

	public void setVideoReady(boolean videoReady) {
		this.videoReady = videoReady;
	}
}
