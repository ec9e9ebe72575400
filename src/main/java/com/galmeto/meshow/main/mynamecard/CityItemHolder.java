/*
 * View holder for a country row that keeps its arrow icon and name text, so recycled rows skip
 * findViewById.
 */
package com.galmeto.meshow.main.mynamecard;

import android.widget.ImageView;
import android.widget.TextView;

final class CityItemHolder {
	final CitySetter setter;
	ImageView flagIcon;
	TextView nameText;

	private CityItemHolder(CitySetter setter) {
		this.setter = setter;
	}

	CityItemHolder(CitySetter setter, byte b) {
		this(setter);
	}
}
