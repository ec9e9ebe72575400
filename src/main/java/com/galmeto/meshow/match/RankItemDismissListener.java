/*
 * Puts the normal more icon back in the row view captured at construction once its detail dialog
 * is dismissed.
 */
package com.galmeto.meshow.match;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import com.galmeto.talk.R;

final class RankItemDismissListener implements DialogInterface.OnDismissListener {
	final MatchRankAdapter adapter;
	
	/**
	 * The view that opened the dialog, searched for R.id.more on dismiss.
	 */
	final View itemView;

	RankItemDismissListener(MatchRankAdapter rankAdapter, View view) {
		adapter = rankAdapter;
		
		this.itemView = view;
	}

    @Override
    public final void onDismiss(DialogInterface dialog) {
		((ImageView)itemView.findViewById(R.id.more)).setImageResource(R.drawable.kk_match_more);
	}
}
