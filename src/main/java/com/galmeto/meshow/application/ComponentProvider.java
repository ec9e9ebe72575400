/*
 * Supplies the video player, room manager and login components that AppComponentHolder hands out.
 */
package com.galmeto.meshow.application;

import com.galmeto.video.VideoLogin;
import com.galmeto.video.RoomManager;
import com.galmeto.video.VideoController;

public interface ComponentProvider {
    VideoController getPlayer();

    RoomManager getRoomManager();

    VideoLogin getUserLogin();
}
