/*
 * Pull-to-refresh callback that asks the fragment's room adapter to refresh, and does nothing
 * while the adapter is still null.
 */
package com.galmeto.meshow.main.liveroom.section;

import com.galmeto.meshow.widget.ActionCallback;

final class RefreshListener implements ActionCallback {
	final SectionFragment fragment;
	
	RefreshListener(SectionFragment fragment){
		this.fragment = fragment;
	}
		@Override
		public final void onAction() {
			if (fragment.adapter != null) {
				fragment.adapter.refresh();
			}
		}
	}
