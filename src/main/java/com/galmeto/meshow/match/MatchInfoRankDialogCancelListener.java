/*
 * Negative button of the network confirmation dialog raised by MatchInfoRankItemListener; it only
 * dismisses the dialog, so the room is not opened.
 */
package com.galmeto.meshow.match;

import android.content.DialogInterface;

final class MatchInfoRankDialogCancelListener implements
		DialogInterface.OnClickListener {

	final MatchInfoRankItemListener owner;

	MatchInfoRankDialogCancelListener(MatchInfoRankItemListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
