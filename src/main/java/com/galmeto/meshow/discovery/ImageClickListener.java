/*
 * Handles taps on a dynamic's image. Level-4 items only stop their own playing audio, while other
 * items open a one-photo viewer built from the item's label (full URL) and tag (thumbnail URL).
 */
package com.galmeto.meshow.discovery;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.model.PhotoInfo;
import com.galmeto.meshow.model.AnimPlayer;
import com.galmeto.meshow.imageviewer.NewPhotoViewer;

import java.util.ArrayList;

final class ImageClickListener implements View.OnClickListener {
	
	final DynamicActivity activity;
	ImageClickListener(DynamicActivity activity) {
		super();
		this.activity=activity;
	}

	@Override
	public final void onClick(View v) {
		if (v.getTag() != null) {
			AnimPlayer userDynamic = (AnimPlayer) v.getTag();
			if (userDynamic.getLevel()==4) {
				if (activity.play != null) {
					// Audio is stopped only when the shared player is bound to this same item and
					// has finished preparing.
					if (activity.play.getListener() != null
							&& activity.play.getListener() == userDynamic) {
						if (!activity.play.isPreparing()
								&& activity.play.isPlaying()) {
							activity.play.stop();
							
						}
					}
				}
				return;
			}
			ArrayList<PhotoInfo> photos = new ArrayList<PhotoInfo>();
			PhotoInfo info = new PhotoInfo();
			info.setPhotoUrl(userDynamic.getLabel());
			info.setThumbUrl(userDynamic.getTag());
			photos.add(info);
			Intent intent = new Intent(activity, NewPhotoViewer.class);
			intent.putExtra("photos", photos);
			// With a single photo the start index is always 0.
			int index = photos.indexOf(info);
			intent.putExtra("viewStart", index);
			activity.startActivity(intent);
			
		}
	}

}
