/*
 * Empty click listener; installing it makes the guide mask clickable, so taps on the mask stop
 * there instead of reaching views below.
 */
package com.galmeto.meshow.main;

import android.view.View;

final class OverlayNoopClickListener implements View.OnClickListener
{
    final GuideOverlay owner;

    OverlayNoopClickListener(GuideOverlay guideOverlay)
    {
        owner = guideOverlay;
    }

    public final void onClick(View view)
    {
    }
}
