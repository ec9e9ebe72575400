package com.galmeto.meshow.account;

import com.galmeto.video.TickListener;

/**
 * Each tick posts message 1, so loginQq runs on the handler's looper thread instead of the tick
 * thread.
 */
final class ConnectionStateListener implements TickListener {
    final LoginHelper manager;

    ConnectionStateListener(LoginHelper loginHelper) {
        this.manager = loginHelper;
    }

    @Override
    public final void onTick() {
        this.manager.handler.sendEmptyMessage(1);
    }
}
