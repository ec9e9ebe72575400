/*
 * Sends the clicked view's tag, as a string, to the adapter's SongSelectListener; the adapter
 * attaches this only to buttons that carry a tag.
 */
package com.galmeto.meshow.room;

import android.view.View;

final class SongClickListener implements View.OnClickListener {
	final SongListAdapter adapter;

	SongClickListener(SongListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(final View v) {
		this.adapter.listener.onSongSelected(v.getTag().toString());
	}
}
