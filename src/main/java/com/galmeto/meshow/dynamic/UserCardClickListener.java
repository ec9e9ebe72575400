/*
 * Opens the NameCard screen for the post's owner, passing userDynamic.getRoomId() as the "userid"
 * extra.
 */
package com.galmeto.meshow.dynamic;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.main.NameCard;

final class UserCardClickListener implements View.OnClickListener {
	final MessageDetailedImage activity;
	UserCardClickListener(MessageDetailedImage activity){
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		Intent namecard = new Intent(activity, NameCard.class);
		// Unlike the comment listeners, this id comes from the activity's userDynamic rather than
		// from a list row.
		namecard.putExtra("userid",
				activity.userDynamic.getRoomId());
		activity.startActivity(namecard);
	}
}
