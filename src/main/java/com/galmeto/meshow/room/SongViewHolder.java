/*
 * Holds a song row's button and three text views, stored in the row tag.
 */
package com.galmeto.meshow.room;

import android.widget.Button;
import android.widget.TextView;

final class SongViewHolder {
	Button actionButton;
	TextView infoView;
	TextView firstLine;
	TextView secondLine;
	final SongListAdapter adapter;

	SongViewHolder(SongListAdapter adapter) {
		this.adapter = adapter;
	}
}
