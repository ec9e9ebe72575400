/*
 * Hands a video update listener to another component; TencentPlayer binds itself through it when
 * it is constructed.
 */
package com.galmeto.avsdk.tencent.player;

import com.galmeto.video.VideoUpdateListener;

public abstract interface PlayerBinder {
	/**
	 * 绑定视频监听
	 * 
	 * @param memberListener
	 */
	public abstract void bindListener(VideoUpdateListener memberListener);
}
