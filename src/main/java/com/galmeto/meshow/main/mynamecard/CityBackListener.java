/*
 * Back button for the city picker: if the child list view is visible, it is hidden and the parent
 * list is shown again; otherwise the picker finishes.
 */
package com.galmeto.meshow.main.mynamecard;

import android.view.View;

final class CityBackListener implements View.OnClickListener {
	final CitySetter setter;

	CityBackListener(CitySetter setter) {
		this.setter = setter;
	}

	@Override
	public final void onClick(View view) {
		if (this.setter.listView.getVisibility() == View.VISIBLE) {
			this.setter.listView.setVisibility(View.GONE);
			this.setter.parentListView.setVisibility(View.VISIBLE);
		} else {
			this.setter.finish();
		}
	}
}
