/*
 * Holds the child views of one inflated rank row so that getView can rebind a recycled row without
 * looking up its views again.
 */
package com.galmeto.meshow.main.rank;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class RankViewHolder {
    View rootView;
    ImageView avatarView;
    TextView nameView;
    TextView coinView;
    TextView descView;
    ImageView rankIcon;
    ImageView levelIcon;
    final RankListAdapter owner;
    
    RankViewHolder(RankListAdapter adapter) {
    	owner = adapter;
    }
}
