/*
 * Handles a tap on a dynamic's picture. Items of level 4 only stop the shared player when it is
 * playing this very item. Any other item with both a full URL in its label and a thumbnail in its
 * path opens the photo viewer on that one picture.
 */
package com.galmeto.meshow.dynamic;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.imageviewer.NewPhotoViewer;
import com.galmeto.meshow.model.AnimPlayer;
import com.galmeto.meshow.model.PhotoInfo;

import java.util.ArrayList;

final class PhotoClickListener implements View.OnClickListener {
    final UserDynamicList activity;

    PhotoClickListener(UserDynamicList userDynamicList) {
        activity = userDynamicList;
    }

    @Override
    public final void onClick(View v) {
        if (v.getTag() != null) {
            AnimPlayer demoPlayer = (AnimPlayer) v.getTag();
            
            if (demoPlayer.getLevel() == 4)
            {
            	// The player must exist, be bound to this item and not be preparing; only then is
            	// a playing track stopped.
            	if ((activity.play != null) && (activity.play.getListener() != null) && (activity.play.getListener() == demoPlayer) && !activity.play.isPreparing())
            		if (activity.play.isPlaying()) {
        				activity.play.stop();
                    }
            }
            else
            {
            	if (demoPlayer.getLabel() != null && demoPlayer.getPath() != null) {
            		ArrayList list = new ArrayList();
            		PhotoInfo photo = new PhotoInfo();
            		photo.setPhotoUrl(demoPlayer.getLabel());
            		photo.setThumbUrl(demoPlayer.getPath());
            		list.add(photo);
            		Intent i = new Intent(activity, NewPhotoViewer.class);
                    i.putExtra("photos", list);
                    // The list holds only this photo, so the start index is 0.
                    i.putExtra("viewStart", list.indexOf(photo));
                    activity.startActivity(i);
            	}
            }
        }
    }
}
