/*
 * Builds the same detail dialog as RankItemClickListener from the long-pressed view's
 * kk_match_rank_tag entry. It looks up the more icon within that view to switch it while the
 * dialog is open.
 */
package com.galmeto.meshow.match;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.model.MatchRankEntry;
import com.galmeto.talk.R;

/**
 * Long-pressing a rank row opens a detail dialog for the MatchRankEntry tagged on that view.
 */
final class RankItemLongClickListener implements View.OnLongClickListener {
	final MatchRankAdapter adapter;

	RankItemLongClickListener(MatchRankAdapter matchRankAdapter) {
		adapter = matchRankAdapter;
	}

    @Override
    public final boolean onLongClick(View view) {
    	if(view.getTag(R.string.kk_match_rank_tag)!= null){
		MatchRankEntry info = (MatchRankEntry)view.getTag(R.string.kk_match_rank_tag);
		// The new dialog replaces any earlier one stored on the adapter and closes on an outside
		// touch.
		adapter.detailDialog = new Dialog(adapter.context, R.style.MatchDialog);
		adapter.detailDialog.setCanceledOnTouchOutside(true);
			View layout = LayoutInflater.from(adapter.context)
					.inflate(R.layout.kk_match_seemore, null);
			// The dismiss listener captures this view so it can look up the icon again when the
			// dialog closes.
			adapter.detailDialog.setOnDismissListener(new RankItemDismissListener(adapter, view));
			adapter.detailDialog.setContentView(layout);
			adapter.detailDialog.show();
			((ImageView)view.findViewById(R.id.more)).setImageResource(R.drawable.kk_match_more_f);
			// Each figure line is a getter value plus the score suffix, followed by a second value
			// and its vote or gift suffix in brackets; the judge line has no bracket.
			String score = adapter.context.getString(R.string.kk_match_score);
			String vote = adapter.context.getString(R.string.kk_match_ticket);
			String gift = adapter.context.getString(R.string.kk_match_ge);
			((TextView)layout.findViewById(R.id.name)).setText(info.getName());
			((TextView)layout.findViewById(R.id.vote)).setText((new StringBuilder(String.valueOf(info
					.getLongitude()))).append(score).append("   (")
							.append(info.getDistance())
							.append(vote).append(")").toString());
			((TextView)layout.findViewById(R.id.gift)).setText((new StringBuilder(String.valueOf(info
					.getLatitude()))).append(score).append("   (")
							.append(info.getStatus()).append(gift)
							.append(")").toString());
			((TextView)layout.findViewById(R.id.judge)).setText((new StringBuilder(String.valueOf(info
					.getAltitude()))).append(score).toString());	
    	}
		// Returning false leaves the long press unconsumed, so Android may still handle the
		// release as a click on the row.
		return false;
	}

}
