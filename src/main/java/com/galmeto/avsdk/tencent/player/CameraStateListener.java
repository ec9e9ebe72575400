package com.galmeto.avsdk.tencent.player;

/**
 * Receives camera on/off outcomes; TencentPlayer registers itself with CameraController for these.
 */
public interface CameraStateListener {
	/**
	 * 摄像头打开结果回调，该回调方法调用前需要初始化GLRootView
	 * 
	 * @param enable
	 *            true表示使能了摄像头，false表示关闭了摄像头
	 * @param result
	 *            使能或关闭摄像头的结果，成功为0
	 * 
	 */
	public abstract void onCameraEnabled(boolean enable, int result);

}
