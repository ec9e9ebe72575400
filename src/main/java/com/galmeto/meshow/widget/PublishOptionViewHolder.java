/*
 * Per-row view cache for PublishOptionAdapter. The container takes the click listener; the holder
 * also keeps the percent text, icon, badge and title views.
 */
package com.galmeto.meshow.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class PublishOptionViewHolder {

	final PublishOptionAdapter owner;
	
	View container;
	TextView percentText;
	ImageView icon;
	ImageView badge;

	TextView titleText;

	PublishOptionViewHolder(PublishOptionAdapter owner) {
		this.owner = owner;
	}

}
