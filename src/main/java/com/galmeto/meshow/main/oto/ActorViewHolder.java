/*
 * Caches the views of one list row so the adapter can rebind a reused row without looking them up
 * again; normal rows fill the first ten view fields, and load-more rows fill only loadingProgress
 * and loadingInfo.
 */
package com.galmeto.meshow.main.oto;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.meshow.widget.CircleImageView;

final class ActorViewHolder{
	CircleImageView avatarView;
	ImageView stateView;
	TextView nicknameView;
	TextView iconView;
	TextView cityView;
	TextView priceView;
	ImageView genderView;
	ImageView avatarOverView;
	LinearLayout mainLayout;
	View lineTopView;
	ProgressBar loadingProgress;
	TextView loadingInfo;
	final OTOActorListAdapter adapter;
	
	ActorViewHolder(OTOActorListAdapter listAdapter) {
		adapter = listAdapter;
	}
}
