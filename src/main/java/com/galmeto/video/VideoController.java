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
    int prepare(boolean render) throws VideoException;

    /**
     * 设置预览视图
     * @throws VideoException
     */
    void setPreviewViews(SurfaceView frontOld, SurfaceView frontNew) throws VideoException;

    /**
     * 充许从接口接收画面数据
     * @param listener 接收监听器
     */
    void setFrameListener(FrameListener listener);

    /**
     * 设置进度监听
     * @param listener 进度监听
     */
    void setProgressListener(ProgressListener listener);

    /**
     * 设置路径监听
     * @param listener 路径监听
     */
    void setPathListener(PathListener listener);

    /**
     * 视频状态监听
     * @param listener 更新监听
     */
    void setVideoUpdateListener(VideoUpdateListener listener);

    /**
     * 设置声音进度监听
     */
    void setVoiceProgressListener(VoiceProgressListener listener);

    /**
     * @throws VideoException
     */
    void appendFile(String key, boolean resume) throws VideoException;

    /**
     * Unlike appendFile, this setter declares no checked exception, so callers need no handler for
     * it.
     */
    void setOutputPath(String path);

    /**
     * 是否处于正在录制状态
     * @return 是否在录制
     */
    boolean isRecording();

    /**
     * 转换前后摄像头
     * @param front 前或后摄像头
     * @throws VideoException 摄像头访问异常
     * @return 是否发生了转换
     */
    boolean switchCamera(boolean front) throws VideoException;

    /**
     * 获取已录制的时长
     */
    int getDuration();

    boolean deleteFile(String key);

    /**
     * Returns a boolean and may also throw VideoException, so callers must handle both outcomes.
     */
    boolean setMuted(boolean mute) throws VideoException;

    int getCurrentPosition();

    /**
     * 开始录制
     */
    void start();

    /**
     * 停止采集
     */
    void stop();

    void pause();

    void resume();

    /**
     * 调用此方法后接口丧失本功能
     */
    void release();

    void finishRecording() throws VideoException;

    void cancelRecording() throws VideoException;

    boolean isPaused();

    boolean isPrepared();
}
