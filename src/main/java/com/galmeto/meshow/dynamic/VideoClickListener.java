/*
 * Handles a tap on a dynamic's media. Level 3 items stop the shared player and open their summary
 * URI in an outside app as video. For other items, the path depends on whether the shared player
 * is already bound to the tapped item. If it is, the tap pauses, resumes, stops or replays; if
 * not, the player is moved to this item and started.
 */
package com.galmeto.meshow.dynamic;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.galmeto.meshow.model.AnimPlayer;

final class VideoClickListener implements View.OnClickListener {
    final UserDynamicList activity;

    VideoClickListener(UserDynamicList userDynamicList) {
        activity = userDynamicList;
    }

    @Override
    public final void onClick(View v) {
        if (v.getTag() != null) {
            AnimPlayer u = (AnimPlayer) v.getTag();
            
            if (u.getLevel() == 3) {
            	activity.play.stop();
                Intent etIntent = new Intent("android.intent.action.VIEW");
                Uri uri = Uri.parse(u.getSummary());
                etIntent.setDataAndType(uri, "video/*");
                activity.startActivity(etIntent);
            } else if (activity.play != null) {
                if (activity.play.getListener() != null
                        && activity.play.getListener() == u) {
                    // While the player is preparing, taps on the bound item are ignored.
                    if (!activity.play.isPreparing()) {
                    	// Level 4 items toggle pause; other levels stop when playing and replay
                    	// otherwise.
                    	if (u.getLevel() == 4) {
	                        if (activity.play.isPlaying()) {
	                            activity.play.togglePause();
	                        } else if (activity.play.isPaused()) {
	                            activity.play.togglePause();
	                        } else {
	                            // When the player is neither playing nor paused, the item is
	                            // started again with replay.
	                            activity.play.replay();
	                        }
                    	} else {
                    		if (activity.play.isPlaying()) {
	                            activity.play.stop();
	                        } else {
	                            activity.play.replay();
	                        }
                    	}
                    }
                } else {
                    // For a different item, whatever is playing is stopped before the player is
                    // rebound.
                    if (activity.play.isPlaying()) {
                        activity.play.stop();
                    }
                    // The old item's preparation must be cancelled before setListener, because
                    // getListener returns the new item afterwards.
                    if (activity.play.isPreparing()
                            && activity.play.getListener() != null) {
                        activity.play.getListener().onReset();
                    }
                    activity.play.setListener(u);
                    // The summary serves as the media source for playback, as it does for the
                    // level 3 viewer.
                    activity.play.setDataSource(u.getSummary());
                    activity.play.replay();
                }

            }
        }
    }
}
