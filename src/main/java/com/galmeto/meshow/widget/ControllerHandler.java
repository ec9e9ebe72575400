/*
 * Handler holding its popup window, through which the window posts delayed mask removal.
 */
package com.galmeto.meshow.widget;

import android.os.Handler;

final class ControllerHandler extends Handler{
    final RoomOnLivePopupWindow controller;

    ControllerHandler(RoomOnLivePopupWindow controller) {
        this.controller = controller;
    }
}
