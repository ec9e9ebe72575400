/*
 * Opens the card user's picture in NewPhotoViewer. It builds a one-item photo list from the
 * profile's portrait URL, falling back to the avatar URL, and starts the viewer with that list.
 */
package com.galmeto.meshow.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.galmeto.meshow.imageviewer.NewPhotoViewer;
import com.galmeto.meshow.model.PhotoInfo;

import java.util.ArrayList;

final class NameCardPhotoClickListener implements View.OnClickListener {
	final NameCard card;

	NameCardPhotoClickListener(NameCard nameCard) {
		card = nameCard;
	}

	@Override
	public final void onClick(View v) {
		card.isRefNameCard = 16;
		ArrayList<PhotoInfo> photos = new ArrayList<PhotoInfo>();
		PhotoInfo photoInfo = new PhotoInfo();
		if (!TextUtils.isEmpty(card.mUserProfile.getPortraitUrl())) {
			photoInfo.setPhotoUrl(card.mUserProfile.getPortraitUrl());
		} else if (!TextUtils.isEmpty(card.mUserProfile.getAvatarUrl())) {
			photoInfo.setPhotoUrl(card.mUserProfile.getAvatarUrl());
		} else {
			// Both URLs are empty here, so the click ends without starting any activity.
			return;
		}
		photos.add(photoInfo);
		Intent intent = new Intent(card, NewPhotoViewer.class);
		intent.putExtra("photos", photos);
		// The list holds a single element, so indexOf returns 0 and the viewer opens on this
		// photo.
		intent.putExtra("viewStart", photos.indexOf(photoInfo));
		intent.putExtra("recycle", false);
		card.startActivity(intent);
	}

}
