/*
 * Runnable posted after an effect ends that detaches the surface from the parent layout and clears
 * gLSurfaceView, so the next download task plays immediately instead of queuing.
 */
package com.galmeto.meshow.room;

class ViewRemoveTask implements Runnable {

    final GiftEffectPlayer owner;

    ViewRemoveTask(GiftEffectPlayer giftPlayer) {
        owner = giftPlayer;
    }

    @Override
    public final void run() {
        if (owner.parentLayout != null && owner.gLSurfaceView != null)
            owner.parentLayout.removeView(owner.gLSurfaceView);
        owner.gLSurfaceView = null;
    }
}
