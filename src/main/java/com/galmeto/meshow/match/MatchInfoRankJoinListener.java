/*
 * Positive button of the confirmation dialog. It dismisses the dialog and starts ChatRoom with the
 * same roomId and roomMode extras as the direct path in MatchInfoRankItemListener, reaching the
 * activity through the owning listener.
 */
package com.galmeto.meshow.match;

import android.content.DialogInterface;
import android.content.Intent;

import com.galmeto.meshow.model.MatchRankEntry;
import com.galmeto.meshow.room.ChatRoom;

final class MatchInfoRankJoinListener implements
		DialogInterface.OnClickListener {

	final MatchInfoRankItemListener owner;
	final MatchRankEntry rankInfo;

	MatchInfoRankJoinListener(MatchInfoRankItemListener owner, MatchRankEntry rankInfo) {
		this.owner = owner;
		this.rankInfo = rankInfo;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent(owner.activity, ChatRoom.class);
		intent.putExtra("roomId", rankInfo.getRoomId());
		intent.putExtra("roomMode", rankInfo.getZoneId());
		owner.activity.startActivity(intent);
	}
}
