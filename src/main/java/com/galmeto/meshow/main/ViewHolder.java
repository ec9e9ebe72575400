/*
 * Holds the child views of one fans list row, both the user part and the load-more part, so
 * PagedListAdapter.getView can rebind a recycled row.
 */
package com.galmeto.meshow.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.meshow.widget.CircleImageView;

final class ViewHolder {
	
	final PagedListAdapter adapter;
	
	ViewHolder(PagedListAdapter listAdapter) {
		adapter = listAdapter;
	}	
	 
	protected CircleImageView avatar;
	TextView nameText, timeText, countText, hintText;
	ImageView statusIcon;
	protected View container;  
	View loadMoreView;
	ProgressBar progressBar;
}
