package com.galmeto.meshow.discovery;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.galmeto.meshow.model.AnimPlayer;
import com.galmeto.meshow.util.LogUtil;

final class MediaClickListener implements View.OnClickListener {
	
	final DynamicActivity activity;
	MediaClickListener(DynamicActivity activity)
	{
		super();
		this.activity=activity;
	}
	@Override
	public final void onClick(View v) {
		if (v.getTag() != null) {
			AnimPlayer userDynamic = (AnimPlayer) v.getTag();
			if (userDynamic.getLevel() == 3) {
				// The shared audio is stopped before the external viewer takes over.
				activity.play.stop();
				if (!TextUtils.isEmpty(userDynamic.getSummary())) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					Uri uri = Uri.parse(userDynamic.getSummary());
					intent.setDataAndType(uri, "video/*");
					activity.startActivity(intent);
				} else {
					LogUtil.logError(activity.TAG,
							"userDynamic mediaurl is null ");
				}

				return;
			}
			if (activity.play != null) {
				// Tapping the item the player is already bound to controls playback in place; taps
				// made while it is still preparing are ignored.
				if (activity.play.getListener() != null
						&& activity.play.getListener() == userDynamic) {
					if (!activity.play.isPreparing()) {
						// Level-4 items pause and resume; other levels stop, then replay from the
						// start on the next tap.
						if (userDynamic.getLevel() == 4) {
							if (activity.play.isPlaying()) {
								activity.play.togglePause();
							} else if (activity.play.isPaused()) {
								activity.play.togglePause();
							} else {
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
					// A different item takes over the player: the current playback stops, a
					// still-preparing previous item is reset, then the new summary URL is loaded
					// and started.
					if (activity.play.isPlaying()) {
						activity.play.stop();
					}
					if (activity.play.isPreparing()) {
						if (activity.play.getListener() != null) {
							activity.play.getListener().onReset();
						}
					}
					activity.play.setListener(userDynamic);
					activity.play.setDataSource(userDynamic.getSummary());
					activity.play.replay();
				}
			}

		}
	}
	
	
}
