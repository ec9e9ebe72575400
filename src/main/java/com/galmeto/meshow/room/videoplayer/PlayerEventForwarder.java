package com.galmeto.meshow.room.videoplayer;

import com.galmeto.video.OnCameraStartedListener;

/**
 * Forwards the engine's camera-started result to the streamer's state listener.
 */
final class PlayerEventForwarder implements OnCameraStartedListener {

    /**
     * The enclosing video streamer
     */
    final VideoStreamer owner;

    /**
     * @param streamer The video streamer
     */
    PlayerEventForwarder(final VideoStreamer streamer) {
        owner = streamer;
    }

    @Override
    public void onCameraStarted(int result) {
        // Result 0 is reported as playing and any other value as not playing. With no listener
        // set, the event is dropped.
        if (owner.listener != null) {
            owner.listener.onStateChanged(result == 0);
        }
    }
}
