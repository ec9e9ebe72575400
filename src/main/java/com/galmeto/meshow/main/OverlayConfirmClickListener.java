/*
 * Listener for the award guide (type 6), attached to the whole overlay: it marks the award guide
 * as shown in UserManager, removes the overlay and clears overlayView so isShowing() returns
 * false.
 */
package com.galmeto.meshow.main;

import android.view.View;
import android.widget.RelativeLayout;

import com.galmeto.meshow.UserManager;

final class OverlayConfirmClickListener implements View.OnClickListener
{
    final GuideOverlay owner;
    final RelativeLayout layout;
    
    OverlayConfirmClickListener(GuideOverlay guideOverlay, RelativeLayout overlayLayout)
    {
        owner = guideOverlay;
        layout = overlayLayout;
    }

    public final void onClick(View view)
    {                        
        UserManager.getInstance().setAwardGuideShown();        
        owner.parent.removeView(layout);
        owner.overlayView = null;
	}
}
