/*
 * Listener for the share tip tap area (type 5): it marks the share tip guide as shown in
 * UserManager, detaches the overlay from its parent and clears overlayView so isShowing() returns
 * false.
 */
package com.galmeto.meshow.main;

import android.view.View;
import android.widget.RelativeLayout;

import com.galmeto.meshow.UserManager;

final class OverlayDismissClickListener implements View.OnClickListener
{
    final GuideOverlay owner;
    final RelativeLayout layout;
    
    OverlayDismissClickListener(GuideOverlay guideOverlay, RelativeLayout overlayLayout)
    {
        owner = guideOverlay;
        layout = overlayLayout;
    }

    public final void onClick(View view)
    {                        
        UserManager.getInstance().setShareTipGuideShown();        
        owner.parent.removeView(layout);
        owner.overlayView = null;
	}
}
