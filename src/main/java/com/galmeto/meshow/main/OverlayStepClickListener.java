/*
 * Listener for the room-in guide's close area (type 3): it marks that guide shown, removes its
 * overlay, forwards the click to the owner's optional clickListener, then either chains into the
 * share tip guide or clears overlayView.
 */
package com.galmeto.meshow.main;

import android.view.View;
import android.widget.RelativeLayout;

import com.galmeto.meshow.UserManager;

final class OverlayStepClickListener implements View.OnClickListener
{
    final GuideOverlay owner;
    final RelativeLayout layout;
    
    OverlayStepClickListener(GuideOverlay guideOverlay, RelativeLayout overlayLayout)
    {
        owner = guideOverlay;
        layout = overlayLayout;
    }

    public final void onClick(View view)
    {                        
        UserManager.getInstance().setRoomInGuideShown();        
        owner.parent.removeView(layout);
        if (owner.clickListener != null) {
            owner.clickListener.onClick(view);
        }
        // show(5) builds its overlay only when the context is in chat room mode.
        if(!UserManager.getInstance().isShareTipGuideShown()){
        	// continue with the share tip guide
        	owner.show(5);
        } else {
        	owner.overlayView = null;	
        }
		
	}
}
