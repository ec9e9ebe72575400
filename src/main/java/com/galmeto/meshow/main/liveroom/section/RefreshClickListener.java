/*
 * Retry handler for the fragment's loading bar: it restarts the loading animation, then asks the
 * room adapter to refresh.
 */
package com.galmeto.meshow.main.liveroom.section;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
	final SectionFragment fragment;
	
	RefreshClickListener(SectionFragment fragment){
		this.fragment = fragment;
	}
		@Override
		public final void onClick(View v) {
			fragment.loadingBar.startLoading();
			fragment.adapter.refresh();			
		}
	}
