package com.galmeto.meshow.room.videoplayer;

import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceView;

import com.galmeto.meshow.application.AppComponentHolder;
import com.galmeto.video.OnVideoStartedListener;
import com.galmeto.video.VideoController;
import com.galmeto.video.VideoUpdateListener;
import com.galmeto.video.error.VideoException;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the shared core VideoController from AppComponentHolder and keeps the list of stream paths
 * it has added.
 */
public final class VideoStreamer {

    /**
     * Was the camera
     * open before onPause ?
     */

    private boolean cameraOpen = false;

    /**
     * Called when the player
     * state changed
     */
    PlayerStateListener listener;

    /**
     * The current handler used to send
     * event to this streamer
     */
    private Handler handler;

    private boolean speakerOpen = false;

    private boolean micOpen = false;

    private boolean disposed = false;

    /**
     * Keeps track of added streams
     */
    private List activeStreams = new ArrayList();

    /**
     * The underlying video engine
     */
    private VideoController engine = null;

    private Camera camera = null;


    /**
     * Default constructor
     */
    public VideoStreamer() {
        engine = AppComponentHolder.getInstance().getPlayer();
        engine.setOnCameraStartedListener(new PlayerEventForwarder(this));
        try {
            // Starts the engine service; a failure is ignored, so construction never throws VideoException.
            engine.startService();
        } catch (VideoException e) {
        }
    }

    /**
     * @param view1      the surfaceView number 1
     * @param view2      the surfaceView number 2
     */
    public final void setVideoViews(SurfaceView view1, SurfaceView view2) throws VideoException {
        if (engine != null) {
            engine.setPreviewViews(view1, view2);
        }
    }

    /**
     * Adds a stream
     */
    public final synchronized void addStream(final String path, final boolean hasAudio) throws VideoException {
        // The path is recorded before the engine call. It stays in the list even if openVideo
        // throws, and removeAllStreams will later pass it to removeStream.
        activeStreams.add(path);
        engine.openVideo(path, hasAudio);
    }

    public final void startCamera(boolean isBigView) throws VideoException {
        engine.startCamera(isBigView);
    }


    public final void closeCamera() {
        engine.closeCamera();
    }

    public final void closeMicAndSpeaker() throws VideoException {
        engine.openMic(false);
        engine.openSpeaker(false);
    }

    /**
     * Stops all streams
     */
    private synchronized void removeAllStreams() {
        // The first exception ends the loop silently, and the remaining paths stay in the list.
        try {
            // iterate over a copy, removeStream() changes the list
            for (String streamName : new ArrayList<String>((List<String>) activeStreams)) {
                removeStream(streamName);
            }
        } catch (Exception ex) {
        }
    }

    public final void setOnVideoStartedListener(OnVideoStartedListener listener) {
        engine.setOnVideoStartedListener(listener);
    }

    public final void setVideoUpdateListener(VideoUpdateListener listener) {
        engine.setMemberVideoUpdateListener(listener);
    }

    public final void setHandler(Handler h) {
        handler = h;
    }


    /**
     * @param stateListener the listener to set
     */
    public final void setListener(PlayerStateListener stateListener) {
        listener = stateListener;
    }

    public final void postCameraEvent() {
        if (handler != null) {
            // Any 65281 already queued is dropped before 65282 is sent, so it is not handled after
            // this 65282.
            handler.removeMessages(65281);
            handler.sendEmptyMessage(65282);
        }
    }

    public final void openMicAndSpeaker() {
        try {
            engine.openMic(true);
            engine.openSpeaker(true);
        } catch (VideoException ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Releases the streamer
     */
    public final void shutdown() {
        // A failing stopService is ignored, so the streams are still removed and the core
        // component still destroyed.
        try {
            engine.stopService();
        } catch (VideoException ignored) {
        }

        removeAllStreams();

        AppComponentHolder.getInstance().getPlayer().onDestroy();
    }

    public final void switchView() {
        engine.switchView();
    }

    public final void switchCamera() {
        engine.switchCamera();
    }

    /**
     * Takes the three flags from the engine after onPause, then blocks the calling thread for up to
     * 500 ms. A notify on this object ends the wait early.
     */
    public final void onPause() {
        removeAllStreams();
        engine.onPause();

        cameraOpen = engine.isCameraOpen();
        speakerOpen = engine.isSpeakerOpen();
        micOpen = engine.isMicOpen();

        try {
            if (cameraOpen) {
                engine.closeCamera();
            }

            synchronized (this) {
                this.wait(500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Removes and destroys a named stream
     */
    public final synchronized void removeStream(String streamName) {
        // The path leaves the list before the engine call, so it is gone even if that call fails.
        activeStreams.remove(streamName);
        engine.closeVideo(streamName);
    }

    public final boolean isInBigView(final String openId) {
        return engine.isInBigView(openId);
    }

    /**
     * Is the camera
     * open ?
     */
    public final boolean isCameraOpen() {
        return engine.isCameraOpen();
    }

    public final void onResume() {
        try {
            engine.onResume();
        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    public final void openSpeaker() {
        try {
            engine.openSpeaker(true);
        } catch (VideoException e) {
        }
    }


    public final void closeMic() {

        try {
            engine.openMic(false);
        } catch (VideoException e) {
        }
    }

    public final void closeAllVideoView() {
        engine.closeAllVideoView();
    }
}
