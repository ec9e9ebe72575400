package com.galmeto.video;

import android.view.SurfaceView;

import com.galmeto.video.error.VideoException;
import com.galmeto.voice.VoiceProgressListener;

/**
 * 视频录制相关操作
 */
public interface VideoController {
    /**
     * Preparation failures are thrown as VideoException; this interface gives the int result no
     * fixed meaning.
     */
    int startCamera(boolean isBigView) throws VideoException;

    /**
     * 设置预览视图
     * @throws VideoException
     */
    void setPreviewViews(SurfaceView surfaceView, SurfaceView previewView) throws VideoException;

    /**
     * 充许从接口接收画面数据
     * @param listener 接收监听器
     */
    void setFrameListener(FrameListener listener);

    /**
     * 设置摄像头打开监听
     * @param listener 摄像头打开监听
     */
    void setOnCameraStartedListener(OnCameraStartedListener listener);

    /**
     * 设置远程视频打开监听
     * @param listener 远程视频打开监听
     */
    void setOnVideoStartedListener(OnVideoStartedListener listener);

    /**
     * 视频状态监听
     * @param listener 更新监听
     */
    void setMemberVideoUpdateListener(VideoUpdateListener listener);

    /**
     * 设置声音进度监听
     */
    void setVoiceProgressListener(VoiceProgressListener listener);

    /**
     * @throws VideoException
     */
    void openVideo(String openId, boolean isBigView) throws VideoException;

    /**
     * Unlike openVideo, this declares no checked exception, so callers need no handler for
     * it.
     */
    void closeVideo(String openId);

    /**
     * 摄像头是否打开
     * @return 是否打开
     */
    boolean isCameraOpen();

    /**
     * 打开或者关闭mic
     * @param isOpen true表示打开，false表示关闭
     * @throws VideoException 未登录
     * @return 是否成功
     */
    boolean openMic(boolean isOpen) throws VideoException;

    /**
     * 关闭摄像头
     */
    int closeCamera();

    boolean isInBigView(String openId);

    /**
     * Returns a boolean and may also throw VideoException, so callers must handle both outcomes.
     */
    boolean openSpeaker(boolean isOpen) throws VideoException;

    int switchCamera();

    /**
     * SDK类被调用Resume后，执行此方法
     */
    void onResume();

    /**
     * SDK类被调用Pause后，执行此方法
     */
    void onPause();

    void onDestroy();

    void closeAllVideoView();

    /**
     * 切换视图
     */
    void switchView();

    void stopService() throws VideoException;

    void startService() throws VideoException;

    boolean isSpeakerOpen();

    boolean isMicOpen();
}
