/*
 * Caches the child views of one inflated row so recycled rows skip findViewById; title rows fill
 * only titleText, while item and load-more rows fill every other field.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.meshow.widget.RoundAngleImageView;

final class ViewHolder{
	final DynamicCommentAdapter adapter;
	ViewHolder(DynamicCommentAdapter adapter){
		this.adapter = adapter;
	}
	LinearLayout itemLayout;
	RoundAngleImageView avatar;
	TextView nicknameText;
	ImageView levelIcon;
	TextView contentText;
	ImageView replyIcon;
	/**
	 * Hidden on the load-more row and shown on comment rows, since both use the same layout.
	 */
	View mainView;
	View replyButton;
	ProgressBar loadingBar;
	TextView loadMoreText;
	TextView titleText;
}
