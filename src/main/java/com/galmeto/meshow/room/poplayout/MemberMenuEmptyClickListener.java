/*
 * Does nothing; attached to the name title so taps on it are taken without any action.
 */
package com.galmeto.meshow.room.poplayout;

import android.view.View;

final class MemberMenuEmptyClickListener implements View.OnClickListener {
	final MemberMenuPopLayout popLayout;

	MemberMenuEmptyClickListener(MemberMenuPopLayout popLayout) {
		this.popLayout = popLayout;
	}

	@Override
	public final void onClick(View v) {}
}
