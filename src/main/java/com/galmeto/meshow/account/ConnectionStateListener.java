package com.galmeto.meshow.account;

import com.galmeto.video.OnRoomClosedListener;

/**
 * Each room close posts message 1, so loginQq runs on the handler's looper thread instead of the
 * callback thread.
 */
final class ConnectionStateListener implements OnRoomClosedListener {
    final LoginHelper manager;

    ConnectionStateListener(LoginHelper loginHelper) {
        this.manager = loginHelper;
    }

    @Override
    public final void onRoomClosed() {
        this.manager.handler.sendEmptyMessage(1);
    }
}
