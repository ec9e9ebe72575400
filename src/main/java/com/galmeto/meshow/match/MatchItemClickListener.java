/*
 * Opens the match detail screen for one list row: a click builds an Intent to MatchInfoActivity
 * from the owning adapter's context, carrying the match id and sign-up status captured when the
 * row was bound.
 */
package com.galmeto.meshow.match;

import android.content.Intent;
import android.view.View;

final class MatchItemClickListener implements View.OnClickListener {

	final MatchListAdapter owner;
	final long matchId;
	final int signUpStatus;

	MatchItemClickListener(MatchListAdapter owner, long matchId, int signUpStatus){
		this.owner = owner;
		this.matchId = matchId;
		this.signUpStatus = signUpStatus;
	}
	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(owner.context, MatchInfoActivity.class);
		intent.putExtra("matchId", matchId);
		intent.putExtra("signUpStatus", signUpStatus);
		owner.context.startActivity(intent);
	}
}
