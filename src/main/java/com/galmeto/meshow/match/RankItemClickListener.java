/*
 * Opens a dialog with the tagged MatchRankEntry's name and figures when a rank row's more button
 * is clicked. It switches that button's icon until the dialog is dismissed. Views without a
 * kk_match_rank_tag tag are ignored.
 */
package com.galmeto.meshow.match;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.model.MatchRankEntry;
import com.galmeto.talk.R;

final class RankItemClickListener implements View.OnClickListener {
	final MatchRankAdapter adapter;
	
	RankItemClickListener(MatchRankAdapter rankAdapter) {
		adapter = rankAdapter;
	}

    @Override
    public final void onClick(View view) {
		if(view.getTag(R.string.kk_match_rank_tag)!= null){
		MatchRankEntry info = (MatchRankEntry)view.getTag(R.string.kk_match_rank_tag);
		// The dialog is stored on the adapter, replacing any earlier one, and closes on an outside
		// touch.
		adapter.detailDialog = new Dialog(adapter.context, R.style.MatchDialog);
		adapter.detailDialog.setCanceledOnTouchOutside(true);
			View layout = LayoutInflater.from(adapter.context)
					.inflate(R.layout.kk_match_seemore, null);
			// The dismiss listener captures the clicked view so it can restore the normal icon.
			adapter.detailDialog.setOnDismissListener(new RankItemDismissListener(adapter, view));
			adapter.detailDialog.setContentView(layout);
			// The clicked view is the more button itself; View.findViewById returns the view when
			// its own id matches, so its icon is the one switched.
			adapter.detailDialog.show();
			((ImageView)view.findViewById(R.id.more)).setImageResource(R.drawable.kk_match_more_f);
			// The vote line is getLongitude with the score suffix, then getDistance with the vote
			// suffix in brackets, e.g. 120 and 30 give 120, score, "   (30", vote, ")".
			String score = adapter.context.getString(R.string.kk_match_score);
			String vote = adapter.context.getString(R.string.kk_match_ticket);
			String gift = adapter.context.getString(R.string.kk_match_ge);
			((TextView)layout.findViewById(R.id.name)).setText(info.getName());
			((TextView)layout.findViewById(R.id.vote)).setText((new StringBuilder(String.valueOf(info
					.getLongitude()))).append(score).append("   (")
							.append(info.getDistance())
							.append(vote).append(")").toString());
			((TextView)layout.findViewById(R.id.gift)).setText((new StringBuilder(String
					.valueOf(info.getLatitude()))).append(score).append("   (")
							.append(info.getStatus()).append(gift)
							.append(")").toString());
			((TextView)layout.findViewById(R.id.judge)).setText((new StringBuilder(String.valueOf(info
					.getAltitude()))).append(score).toString());
	}
    }

}
