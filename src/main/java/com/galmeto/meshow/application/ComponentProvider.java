package com.galmeto.meshow.application;

import com.galmeto.video.RecordingSession;
import com.galmeto.video.Timeline;
import com.galmeto.video.VideoController;

/**
 * Gives access to the video components without depending on the Application class.
 */
public interface ComponentProvider {
    VideoController getPlayer();

    Timeline getRoomManager();

    RecordingSession getUserLogin();
}
