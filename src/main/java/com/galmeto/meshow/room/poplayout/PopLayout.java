/*
 * Contract a popup content fulfils for PopLayoutController: its view, position offsets, width,
 * animation, background, and release on dismiss.
 */
package com.galmeto.meshow.room.poplayout;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface PopLayout {

    View getView();

    void release();

    int getXOffset();

    int getYOffset();

    int getWidth();

    int getAnimationStyle();

    Drawable getBackground();

}
