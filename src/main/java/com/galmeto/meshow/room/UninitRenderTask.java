/*
 * Runnable run on the GL thread when a gift ends; it tells the current surface, if there is one,
 * to tear down its renderer.
 */
package com.galmeto.meshow.room;

class UninitRenderTask implements Runnable {

    final GiftEffectPlayer owner;

    UninitRenderTask(GiftEffectPlayer giftPlayer) {
        owner = giftPlayer;
    }

    @Override
    public final void run() {
        if (owner.gLSurfaceView != null)
            owner.gLSurfaceView.uninitRender();

    }
}
