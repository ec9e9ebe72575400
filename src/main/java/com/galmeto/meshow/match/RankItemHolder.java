/*
 * View holder for one row of MatchRankListAdapter. getView fills either loadMoreRoot or the rank
 * fields, never both, and stores the holder as the view's tag.
 */
package com.galmeto.meshow.match;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class RankItemHolder
{
	private RankItemHolder(MatchRankListAdapter rankListAdapter)
	{
	    adapter = rankListAdapter;
	}

	RankItemHolder(MatchRankListAdapter rankListAdapter, byte unused)
	{
	    this(rankListAdapter);
	}

	View itemBg;
	View indexBg;
	TextView indexText;
	ImageView rankOneIcon;
	ImageView avatar;
	TextView nameText;
	TextView gradeText;
	ImageView moreIcon;
	TextView promotedText;
	View loadMoreRoot;
	final MatchRankListAdapter adapter;
}
