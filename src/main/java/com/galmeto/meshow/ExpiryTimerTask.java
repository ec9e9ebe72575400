/*
 * Runs on the Timer's thread when the expiry arrives. It clears the current user's session, posts
 * message 7012 to MessageBus and resets the owner's fields, so a later cancel finds nothing to
 * stop.
 */
package com.galmeto.meshow;

import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.AppMessage;

import java.util.TimerTask;

final class ExpiryTimerTask extends TimerTask {
    final ExpiryTimer owner;

     ExpiryTimerTask(ExpiryTimer outer) {
        owner = outer;
    }

    @Override
    public final void run() {
        UserManager.getCurrentUser().clearSession();
        MessageBus.getInstance().sendMessage(
                new AppMessage(7012));
        owner.timer = null;
        owner.timerTask = null;
        owner.remainingMillis = 0;
    }
}
