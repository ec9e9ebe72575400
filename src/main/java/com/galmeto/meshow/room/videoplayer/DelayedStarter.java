/*
 * Starts the second pulse set on ring C when startPulse's one-second delay ends.
 */
package com.galmeto.meshow.room.videoplayer;

final class DelayedStarter implements Runnable {
    private final CountdownOverlay owner;

    DelayedStarter(CountdownOverlay countdownOverlay) {
        owner = countdownOverlay;
    }

    @Override
    public void run() {
        owner.ringImageC.startAnimation(owner.delayedSet);
    }
}
