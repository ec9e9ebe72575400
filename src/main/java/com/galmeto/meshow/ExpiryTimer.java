/*
 * Clears the current user's session at a given expiry time through a one-shot Timer.
 * scheduleExpiry replaces any earlier timer with an ExpiryTimerTask, cancel stops it, and the task
 * resets these fields when it fires.
 */
package com.galmeto.meshow;

import java.util.Timer;
import java.util.TimerTask;

public final class ExpiryTimer {
    long remainingMillis;
    TimerTask timerTask;
    Timer timer;

    public final void scheduleExpiry(long expireTime) {
        long curTime = System.currentTimeMillis();
        boolean scheduleFlag = true;
        // 只处理4小时以内的过期时间
        if (expireTime > 0 && expireTime > curTime && expireTime - curTime <= 4 * 60 * 60 * 1000) {
            // For example, an expiry 3,600,000 ms ahead is scheduled, while one 5 hours ahead or
            // already past is ignored, and any earlier timer keeps running.
            remainingMillis = expireTime - curTime;
        } else {
            scheduleFlag = false;
        }
        if (scheduleFlag) {
            if (timer != null) {
                cancel();
            }
            timer = new Timer();
            timerTask = new ExpiryTimerTask(this);
            timer.schedule(timerTask, remainingMillis);
        }
    }

    public final void cancel() {
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        if (null != timerTask) {
            timerTask.cancel();
            timerTask = null;
        }
        remainingMillis = 0;
    }
}
