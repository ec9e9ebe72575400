package com.galmeto.avsdk.tencent.player;

public interface VideoViewListener {
	/**
	 * Tenecnt发来视频状态，调用方可以设置GLRootView是否显示
	 * 
	 * @param result
	 *            错误码，成功为0
	 * 
	 * @param openId
	 *            打开的用户ID
	 */
	public void onVideoViewShow(String openId, int result);

	/**
	 * Tenecnt发来视频状态，调用方可以设置GLRootView是否显示
	 * 
	 * @param openId
	 *            关闭的用户ID
	 */
	public void onVideoViewClose(String openId);

	/**
	 * TencentPlayer implements this as one notify on its internal lock object.
	 */
	void notifyWaiter();
}
