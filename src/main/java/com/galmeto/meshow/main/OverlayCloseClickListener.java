/*
 * Close-area listener for the step guide (type 0): it records in UserManager that the step guide
 * was shown, removes the overlay from its parent, and clears overlayView so isShowing() returns
 * false.
 */
package com.galmeto.meshow.main;

import android.view.View;
import android.widget.RelativeLayout;

import com.galmeto.meshow.UserManager;

final class OverlayCloseClickListener implements View.OnClickListener
{
    final GuideOverlay owner;
    final RelativeLayout layout;
    
    OverlayCloseClickListener(GuideOverlay guideOverlay, RelativeLayout overlayLayout)
    {
        owner = guideOverlay;
        layout = overlayLayout;
    }

    public final void onClick(View view)
    {                        
        UserManager.getInstance().setStepGuideShown();
        owner.parent.removeView(layout);                
    	owner.overlayView = null; 
	}
}
