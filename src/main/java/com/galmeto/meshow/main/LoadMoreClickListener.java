/*
 * Marks the adapter as loading and redraws it when the load-more row is tapped. A tap while a load
 * is already running does nothing.
 */
package com.galmeto.meshow.main;

import android.view.View;

final class LoadMoreClickListener implements View.OnClickListener {

	final PagedListAdapter adapter;
	
	LoadMoreClickListener(PagedListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
		if (!adapter.loading) {
			adapter.loading = true;
			adapter.notifyDataSetChanged();
		}
	}
}
