/*
 * Opens the chat room of a tapped rank entry, read from the view tag, passing its room id and its
 * zone id as roomMode. For zones 1 and 2 it first asks for confirmation unless the network type is
 * 1.
 */
package com.galmeto.meshow.match;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.model.MatchRankEntry;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.talk.R;

final class MatchInfoRankItemListener implements
		View.OnClickListener {

	final MatchInfoActivity activity;

	MatchInfoRankItemListener(MatchInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Object tag = v.getTag(R.string.kk_match_rank_tag);
		// A view without this tag is ignored.
		if (tag != null) {
			MatchRankEntry item = (MatchRankEntry) tag;
			if (item.getZoneId() == 1 || item.getZoneId() == 2) {
				if (MeshowUtil.getNetworkType(activity) != 1) {
					MeshowUtil.showYesNoDialog(activity,
							new MatchInfoRankDialogCancelListener(this), new MatchInfoRankJoinListener(this, item));
					// The dialog takes over from here: MatchInfoRankJoinListener opens the room on
					// yes, and returning keeps the room from opening before the user answers.
					return;
				}
			}
			Intent intent = new Intent(activity, ChatRoom.class);
			intent.putExtra("roomId", item.getRoomId());
			intent.putExtra("roomMode", item.getZoneId());
			activity.startActivity(intent);
		}
	}
}
