/*
 * Holds the child views of one HotTabMediaAdapter row so getView can rebind a recycled row without
 * looking its views up again. A holder is filled for one of two layouts, a two-item media row or a
 * load-more row; the other layout's fields stay null, and the adapter tests them for null to tell
 * the two apart.
 */
package com.galmeto.meshow.main.hotmedia;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

final class HotMediaViewHolder {
	public View itemLeft;
	public ImageView leftImage;
	public TextView leftTitle;
	TextView leftReadTimes;
	TextView leftDuration;
	
	public View itemRight;
	public ImageView rightImage;
	public TextView rightTitle;
	public ImageView rightImageBg;
	public View rightViewed;
	public View rightBottomBar;
	TextView rightReadTimes;
	TextView rightDuration;
	
	ProgressBar loadProgress;
	TextView loadInfo;
	
	public View topGap;
	public View bottomGap;
	
	final HotTabMediaAdapter adapter;
	HotMediaViewHolder(HotTabMediaAdapter adapter) {
		this.adapter = adapter;
	}
}
