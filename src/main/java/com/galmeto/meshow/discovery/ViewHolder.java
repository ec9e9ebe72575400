/*
 * Caches one feed row's child views so getView looks them up only at inflation; getView stores the
 * holder as the row's tag. Publish rows set publishRoot, load-more rows the two loading fields,
 * and item rows the rest; other fields stay null. ReuploadClickListener updates rows through it.
 */
package com.galmeto.meshow.discovery;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.meshow.widget.RoundAngleImageView;

public final class ViewHolder {
    View publishRoot;
    View itemRoot;
    View userInfo;
    View messageView;
    RoundAngleImageView avatar;
    TextView nameText;
    ImageView isRecommend;
    ImageView levelAIcon;
    ImageView levelRIcon;
    TextView timeText;
    ImageView imageView;
    ImageView imagePlay;
    ImageView mediaLoading;
    TextView contentText;
    View operationView;
    View mediaView;
    ImageView mediaIcon;
    TextView mediaLength;
    View commentView;
    TextView commentNum;
    View rewardView;
    TextView rewardNum;
    View stateView;
    ImageView stateImage;
    TextView stateText;
    ProgressBar loadingProgress;
    TextView loadingInfo;
    final DiscoveryAdapter adapter;

    public ViewHolder(DiscoveryAdapter discoveryAdapter) {
        adapter = discoveryAdapter;
    }
}
