/*
 * Adapts the Tencent camera, audio and remote endpoint controllers to VideoController for one
 * login session. The constructor builds each controller from the same session, registers this
 * player as their camera and video view callback, and binds it to the binder for member video
 * updates. Camera and remote view callbacks do nothing until setPreviewViews creates
 * videoViewManager, so callers must set the views before those results are shown or reported.
 * Per-openId view state lives in videoStates, and onVideoUpdate uses it to retry openVideo for
 * remote video whose earlier open did not succeed. Enabling the camera also opens the mic and
 * speaker.
 */
package com.galmeto.avsdk.tencent.player;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceView;

import com.galmeto.avsdk.tencent.control.AVEndpointControl;
import com.galmeto.avsdk.tencent.control.AudioVideoControl;
import com.galmeto.avsdk.tencent.control.CameraController;
import com.galmeto.avsdk.tencent.control.VideoViewManager;
import com.galmeto.video.FrameListener;
import com.galmeto.video.OnVideoStartedListener;
import com.galmeto.video.OnCameraStartedListener;
import com.galmeto.video.OnVideoClosedListener;
import com.galmeto.video.VideoController;
import com.galmeto.video.OnCameraClosedListener;
import com.galmeto.video.VideoUpdateListener;
import com.galmeto.video.error.VideoException;
import com.galmeto.voice.VoiceProgressListener;
import com.tencent.av.opengl.ui.GLRootView;
import com.tencent.av.sdk.AVAudioCtrl;

import java.util.HashMap;
import java.util.Map;

public final class TencentPlayer implements CameraStateListener,
		VideoViewListener, VideoController, VideoUpdateListener {

	/**
	 * These two listeners and audioVideoControl are package-private because AudioPreviewListener
	 * reads them on every local audio preview frame; a null listener skips that part of the frame.
	 */
	FrameListener audioFrameListener;
	VoiceProgressListener audioDataListener;

	private Context context;
	private CameraController cameraController = null;// 打开/关闭本地摄像头
	private VideoViewManager videoViewManager = null;// 本地与远程视频画面
	private LoginSession userLogin;
	private AVEndpointControl endpointControl = null;// 远程视频类
	/**
	 * Size requested by the last startCamera call; onCameraEnabled uses it when showing or hiding
	 * the local preview.
	 */
	private boolean isBigView = false;
	AudioVideoControl audioVideoControl = null;// 音频控制类

	/**
	 * Keyed by remote openId; holds view size and open result from openVideo. Cleared only when
	 * closeAllVideoView reports success.
	 */
	private Map videoStates = new HashMap(2);

	private OnVideoClosedListener videoClosedListener;
	private OnCameraClosedListener cameraClosedListener;
	private OnCameraStartedListener cameraStartedListener;
	private OnVideoStartedListener videoStartedListener;
	private VideoUpdateListener memberVideoUpdateListener;
	/**
	 * Monitor shared by closeAllVideoView and notifyWaiter.
	 */
	private Object lock = new Object();

	/**
	 * Holds a back-reference to this player; the same instance is registered again if
	 * setPreviewViews is called more than once.
	 */
	private AVAudioCtrl.LocalAudioPreviewCallback localAudioPreviewCallback = new AudioPreviewListener(
			this);

	/**
	 * The session is not validated here; each method that needs it calls
	 * SessionValidator.checkLogin itself.
	 */
	public TencentPlayer(Context context, LoginSession userLogin,
			PlayerBinder binder) {

		Log.d("TencentPlayer", "TencentPlayer,context =  " + context
				+ ",userLogin = " + userLogin);
		cameraController = new CameraController(context, userLogin);
		audioVideoControl = new AudioVideoControl(context, userLogin);
		endpointControl = new AVEndpointControl(userLogin);
		this.context = context;
		this.userLogin = userLogin;
		cameraController.setCameraStateListener(this);
		endpointControl.setVideoViewListener(this);
		// When the binder is TencentRoomManager, this listener is passed on to its RoomController.
		if (binder != null)
			binder.bindListener(this);
	}

	@Override
	public void setFrameListener(FrameListener audioFrameListener) {
		this.audioFrameListener = audioFrameListener;

	}

	@Override
	public void setOnCameraStartedListener(OnCameraStartedListener onCameraStartedListener) {
		Log.d("TencentPlayer",
				"setOnCameraStartedListener,onCameraStartedListener =  "
						+ onCameraStartedListener);
		this.cameraStartedListener = onCameraStartedListener;

	}

	@Override
	public void setOnVideoStartedListener(OnVideoStartedListener onVideoStartedListener) {
		Log.d("TencentPlayer",
				"setOnVideoStartedListener,setOnVideoStartedListener =  "
						+ onVideoStartedListener);
		this.videoStartedListener = onVideoStartedListener;

	}

	@Override
	public int startCamera(boolean isBigView) throws VideoException {
		Log.d("TencentPlayer", "startCamera,isBigView =  " + isBigView);
		SessionValidator.checkLogin(userLogin);
		// Stored before enabling, so onCameraEnabled places the preview at this size whenever the
		// camera reports.
		this.isBigView = isBigView;
		return cameraController.enableCamera(true);

	}

	@Override
	public boolean isCameraOpen() {
		Log.d("TencentPlayer",
				"camerIsOpen,return  =  " + cameraController.isCameraOpen());
		return cameraController.isCameraOpen();
	}

	@Override
	public int closeCamera() {
		Log.d("TencentPlayer", "closeCamera");
		// Unlike startCamera, closing needs no login check and leaves isBigView unchanged.
		return cameraController.enableCamera(false);
	}

	@Override
	public void openVideo(String openId, boolean isBigView)
			throws VideoException {
		Log.d("TencentPlayer", "openVideo,openid = " + openId + ",isBigView = "
				+ isBigView);
		SessionValidator.checkLogin(userLogin);
		// Replaces any earlier entry for the same openId; videoReady stays false until the return
		// value below is recorded.
		this.videoStates.put(openId, new VideoViewState(isBigView));
		// A false return leaves the entry not ready, so a later onVideoUpdate with hasVideo true
		// calls openVideo again for this openId.
		boolean videoReady = endpointControl.openRemoteVideo(openId, isBigView);
		((VideoViewState) this.videoStates.get(openId))
				.setVideoReady(videoReady);
	}

	@Override
	public void closeVideo(String openId) {
		Log.d("TencentPlayer", "closeVideo,openid = " + openId
				+ ",hasInited() = " + hasInited());
		// The state entry and the remote video are closed whether or not setPreviewViews has run.
		videoStates.remove(openId);

		endpointControl.closeRemoteVideo(openId);
	}

	private boolean hasInited() {
		return videoViewManager != null;
	}

	@Override
	public void onCameraEnabled(boolean enable, int result) {
		Log.d("TencentPlayer", "onEnableCamera,enable = " + enable
				+ ",result = " + result + ",hasInited() = " + hasInited());
		// Camera results that arrive before setPreviewViews are dropped and no listener is told.
		if (hasInited()) {
			// A nonzero result is reported as is and the local preview is left unchanged.
			if (result != 0) {
				notifyCameraResult(enable, result);
			} else {
				if (enable) {
					videoViewManager.setLocalUserId(userLogin.getUserId());
					videoViewManager.setLocalVideo(true, userLogin.getUserId(),
							isBigView);
				} else {
					videoViewManager.setLocalVideo(false, userLogin.getUserId(),
							isBigView);
				}
				// Success is reported with 0 only after the preview has been shown or hidden.
				notifyCameraResult(enable, 0);
			}
		}
	}

	@Override
	public int switchCamera() {
		Log.d("TencentPlayer", "switchCamera");
		return cameraController.switchCamera();
	}

	/**
	 * 通知摄像头打开/关闭结果
	 * 
	 * @param enable
	 *            摄像头是否打开
	 * @param result
	 *            错误码，成功为0
	 * 
	 */
	private void notifyCameraResult(boolean enable, int result) {
		Log.d("TencentPlayer", "notifyCamerResult,enable = " + enable
				+ ",result = " + result);
		// This runs for failures too, so with enable true the mic and speaker are opened even when
		// result is nonzero.
		if (enable) {
			if (cameraStartedListener != null) {
				cameraStartedListener.onCameraStarted(result);
			}
			// A failed login check in openMic skips openSpeaker, and the error is only printed.
			try {
				openMic(true);
				openSpeaker(true);
			} catch (VideoException e) {

				e.printStackTrace();
			}
		} else {
			if (cameraClosedListener != null) {
				OnCameraClosedListener listener = cameraClosedListener;
			}
		}
	}

	/**
	 * 设置GLRootView,视频预览必须调用
	 * 
	 * @param surfaceView
	 *            腾讯提那家的GLRootView，用于显示远程画面
	 * @param previewView
	 *            自定义的SurfaceView，用于显示本地预览
	 */
	@Override
	public void setPreviewViews(SurfaceView surfaceView, SurfaceView previewView)
			throws VideoException {
		Log.d("TencentPlayer", "initVideoViews,glRootView = " + surfaceView
				+ ",localVideo = " + previewView);
		// A null view fails before any state changes or the login is checked.
		if ((surfaceView == null) || (previewView == null)) {
			throw new NullPointerException();
		}

		// Any SurfaceView that is not a GLRootView is rejected before the manager is built.
		if (!(surfaceView instanceof GLRootView)) {
			throw new ClassCastException();
		}

		SessionValidator.checkLogin(userLogin);
		// Assigned before the camera is told views are ready, so onCameraEnabled sees hasInited
		// true.
		videoViewManager = new VideoViewManager(context, userLogin,
				(GLRootView) surfaceView, previewView);
		// Audio setup happens here rather than in the constructor, so AudioPreviewListener
		// receives frames only after the views are set; calling setPreviewViews again replaces
		// videoViewManager.
		audioVideoControl.setAudioDelegate();
		audioVideoControl.setLocalPreviewCallback(localAudioPreviewCallback);
		cameraController.onVideoViewsReady();
	}

	@Override
	public void onVideoViewShow(String openId, int result) {
		Log.d("TencentPlayer", "onVideoViewShow(),openId = " + openId
				+ ",result = " + result);
		// Without a valid session the started listener is still called for this openId, even
		// though no view is shown.
		try {
			SessionValidator.checkLogin(this.userLogin);
		} catch (VideoException e) {
			notifyVideoViewResult(true, openId, 1101);
			return;
		}
		// Before setPreviewViews nothing is shown or reported.
		if (hasInited()) {
			// Only openIds requested through openVideo get a size; others are still reported as
			// opened. A nonzero result neither shows the view nor reports it as opened.
			if (result != 0) {
				return;
			}
			if (this.videoStates.get(openId) != null) {
				videoViewManager.setRemoteVideo(openId, true, ((VideoViewState) this.videoStates
						.get(openId)).isBigView());
			}
			notifyVideoViewResult(true, openId, 0);
		}
	}

	@Override
	public void onVideoViewClose(String openId) {
		Log.d("TencentPlayer", "onVideoViewClose(),openId = " + openId
				+ ",result = " + 0 + "hasInited() = " + hasInited());
		// Each remote close hides the view and reports it, but the videoStates entry is left in
		// place.
		if (hasInited()) {
			videoViewManager.setRemoteVideo(openId, false, false);
			notifyVideoViewResult(false, openId, 0);
		}
	}

	private void notifyVideoViewResult(boolean isOpen, String openId,
			int result) {
		Log.d("TencentPlayer", "notifyVideoViewResult(),isOpen = " + isOpen
				+ ",result = " + result + "openId = " + openId);
		// The result code is only logged; the started listener receives just the openId.
		if (isOpen) {
			if (this.videoStartedListener != null) {
				this.videoStartedListener.onVideoStarted(openId);
			}
		} else {
			if (videoClosedListener != null) {
				OnVideoClosedListener listener = videoClosedListener;
			}
		}
	}

	/**
	 * SDK类被调用Resume后，执行此方法
	 */
	@Override
	public void onResume() {
		Log.d("TencentPlayer", "onResume(),hasInited() = " + hasInited());
		// A failed login check skips both the context and view resume without reporting anything.
		if (hasInited())
			try {
				SessionValidator.checkLogin(this.userLogin);
				userLogin.getAVContext().onResume();
				videoViewManager.onResume();
			} catch (VideoException e) {
			}
	}

	/**
	 * SDK类被调用Pause后，执行此方法
	 */
	@Override
	public void onPause() {
		Log.d("TencentPlayer", "onPause(),hasInited() = " + hasInited());
		// The AV context is paused before the views; a failed login check pauses neither.
		if (hasInited())
			try {
				SessionValidator.checkLogin(this.userLogin);
				this.userLogin.getAVContext().onPause();
				videoViewManager.onPause();
			} catch (VideoException e) {

			}
	}

	/**
	 * SDK类被调用Destroy后，执行此方法
	 */
	@Override
	public void onDestroy() {
		Log.d("TencentPlayer", "onDestroy(),hasInited() = " + hasInited());
		// Destroys views, turns mic then speaker off, then closes all remote views.
		// videoViewManager is kept, so hasInited stays true.
		if (hasInited()) {
			videoViewManager.onDestroy();
			// A failed mic change skips the speaker, but closeAllVideoView still runs.
			try {
				openMic(false);
				openSpeaker(false);
			} catch (VideoException e) {
			}
			closeAllVideoView();
		}
	}

	/**
	 * 关闭所有的远程摄像头画面
	 */
	@Override
	public void closeAllVideoView() {
		Log.d("TencentPlayer",
				"closeAllVideoView,mAVEndpointControl = " + endpointControl);
		// The remote close and the clear happen under one monitor, so notifyWaiter cannot take
		// lock between them.
		synchronized (lock) {
			if ((endpointControl != null) && (endpointControl.closeAllRemoteVideo()))
				try {
					this.videoStates.clear();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
	}

	/**
	 * 远程视频状态回调，有视频但画面尚未打开时重新打开
	 * 
	 * @param openId
	 *            远程拍摄人的腾讯ID
	 * @param hasVideo
	 *            拍摄人的状态true:开始拍摄，false:停止拍摄
	 */
	@Override
	public void onVideoUpdate(String openId, boolean hasVideo) {

		Log.d("TencentPlayer", "onVideoUpdate,openId = " + openId
				+ ",hasVideo = " + hasVideo);
		// The member listener is told first, even for openIds this player never opened.
		if (memberVideoUpdateListener != null) {
			memberVideoUpdateListener.onVideoUpdate(openId, hasVideo);
		}
		// For example, openVideo("a", true) returning false and then onVideoUpdate("a", true)
		// calls openVideo("a", true) again, which replaces the entry; a stop or an unknown openId
		// opens nothing.
		if (hasVideo)
			try {
				VideoViewState viewState = (VideoViewState) this.videoStates
						.get(openId);
				if ((viewState != null)
						&& (!viewState.isVideoReady()))
					openVideo(openId, viewState.isBigView());
			} catch (VideoException e) {
				e.printStackTrace();
			}
	}

	@Override
	public void switchView() {
		Log.d("TencentPlayer", "switchView");
		if (hasInited()) {
			// Does nothing before setPreviewViews.
			videoViewManager.switchView(1);
		}
	}

	@Override
	public boolean isInBigView(String addr) {
		// Before setPreviewViews every address reports false.
		return (hasInited()) && (videoViewManager.getViewIndex(addr) == 0);
	}

	/**
	 * 设置远程画面更新监听器，用于关闭/打开远程视频画面
	 * 
	 * @param memberVideoUpdateListener
	 *            VideoUpdateListener实例（自己实现）
	 */
	@Override
	public void setMemberVideoUpdateListener(
			VideoUpdateListener memberVideoUpdateListener) {
		Log.d("TencentPlayer", "setMemberVideoUpdateListener,listener = "
				+ memberVideoUpdateListener);
		this.memberVideoUpdateListener = memberVideoUpdateListener;
	}

	/**
	 * 停止服务
	 * 
	 * @throws VideoException
	 */
	@Override
	public void stopService() throws VideoException {
		Log.d("TencentPlayer", "stopService()");
		SessionValidator.checkLogin(this.userLogin);
		// The login check throws before any service call when there is no session or AV context.
		if (audioVideoControl != null)
			audioVideoControl.stopService();
	}

	/**
	 * 启动服务
	 * 
	 * @throws VideoException
	 */
	@Override
	public void startService() throws VideoException {
		Log.d("TencentPlayer", "startService()");
		SessionValidator.checkLogin(this.userLogin);
		if (audioVideoControl != null)
			audioVideoControl.startService();
	}

	/**
	 * 打开或者关闭mic
	 * 
	 * @param isOpen
	 *            true表示打开，false表示关闭
	 * @throws VideoException
	 */
	@Override
	public boolean openMic(boolean isOpen) throws VideoException {
		Log.d("TencentPlayer", "openMic(),isOpen = " + isOpen);
		SessionValidator.checkLogin(this.userLogin);
		// Returns false when there is no audio control, otherwise the control's own result.
		return (audioVideoControl != null) ? audioVideoControl.enableMic(isOpen)
				: false;
	}

	/**
	 * 打开或者关闭Speak
	 * 
	 * @param isOpen
	 *            true表示打开，false表示关闭
	 * @throws VideoException
	 */
	@Override
	public boolean openSpeaker(boolean isOpen) throws VideoException {
		Log.d("TencentPlayer", "openSpeaker(),isOpen = " + isOpen);
		SessionValidator.checkLogin(this.userLogin);
		return (audioVideoControl != null) ? audioVideoControl.enableSpeaker(isOpen)
				: false;
	}

	/**
	 * 判断speak是否打开
	 * 
	 * @return true表示打开，false表示关闭
	 */
	@Override
	public boolean isSpeakerOpen() {
		// Reading mic or speaker state needs no login check, unlike changing it.
		boolean isOpen = (audioVideoControl != null) ? audioVideoControl
				.isSpeakerEnabled() : false;
		Log.d("TencentPlayer", "isSpeakOepn(),isOpen = " + isOpen);
		return isOpen;
	}

	/**
	 * 判断Mic是否打开
	 * 
	 * @return true表示打开，false表示关闭
	 */
	@Override
	public boolean isMicOpen() {
		boolean isOpen = (audioVideoControl != null) ? audioVideoControl
				.isMicEnabled() : false;
		Log.d("TencentPlayer", "isMicOepn(),isOpen = " + isOpen);
		return isOpen;
	}

	@Override
	public void notifyWaiter() {
		// notify wakes at most one thread waiting on lock, and only while this thread holds it.
		synchronized (lock) {
			lock.notify();
		}
	}

	@Override
	public void setVoiceProgressListener(VoiceProgressListener listener) {
		this.audioDataListener = listener;
	}
}
