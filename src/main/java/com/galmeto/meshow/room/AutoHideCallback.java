/*
 * Queried before scheduling a bar auto-hide, and told when a fade-out ends.
 */
package com.galmeto.meshow.room;

public interface AutoHideCallback {
    boolean isRoomInfoPopShowing();
    void onHideBarEnd(boolean delayed);

}
