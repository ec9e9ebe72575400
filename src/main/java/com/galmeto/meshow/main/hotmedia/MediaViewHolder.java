/*
 * Caches the views of one row for any of the three row layouts. Only the fields of the layout that
 * was inflated are set, and the rest stay null, which getView's null checks depend on.
 */
package com.galmeto.meshow.main.hotmedia;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

final class MediaViewHolder {
	 public View itemView1;
	 public ImageView coverImage1;
	 public TextView title1;
	 TextView readCount1;
	 TextView duration1;
	public View itemView2;
	 public ImageView coverImage2;
	 public TextView title2;
	 TextView readCount2;
	 TextView duration2;
	public ImageView coverBg2;
	public View viewedMark2;
	public View bottomBar2;
	public View topGap;
	public View bottomGap;
	TextView loadingInfo;
	ProgressBar loadingProgress;
	public GridView tabGrid;
	final HotMediaAdapter adapter;
	MediaViewHolder(HotMediaAdapter hotMediaAdapter) {
		adapter = hotMediaAdapter;
	}
}
