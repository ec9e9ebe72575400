/*
 * Holds the views of one dynamic item so they are looked up once and then read straight from the
 * fields. The arrays hold repeated image, text and layout views; the fields are package-private
 * and are filled and read by other classes of this package.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.widget.RoundAngleImageView;

/***
 * 定义dynamic的各个结构。
 */
final class DynamicViewHolder
{
    RelativeLayout videoContainer;
    VideoPlayView videoView;
    ImageView coverView;
    TextView titleView;
    TextView contentText;
    RoundAngleImageView photoView;
    ImageView commentIcon;
    ImageView likeIcon;
    RoundAngleImageView[] imageViews;
    TextView[] textViews;
    RelativeLayout[] imageLayouts;
    ImageView playIcon;
    FrameLayout mediaContainer;
    ImageView iconView;
    TextView timeView;
    ProgressBar loadingBar;
    ImageView badgeView;
    TextView detailText;
    RelativeLayout headerLayout;
    RelativeLayout footerLayout;
    RelativeLayout actionLayout;
    TextView countView;
    RelativeLayout rootLayout;
    View dividerView;
    View separatorView;
    TextView rewardsText;
    TextView durationText;

	/**
	 * Owning activity, fixed at construction.
	 */
	final MessageDetailedImage activity;
    
	DynamicViewHolder(MessageDetailedImage activity){
		super();
	    this.activity = activity;
	}
}
