/*
 * Handles the action controls inside member rows by reading the action code and row position from
 * the clicked view's tags and passing that member to the layout's callback.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.R;

import android.view.View;

import com.galmeto.meshow.room.chat.RoomMember;

final class MemberActionClickListener implements android.view.View.OnClickListener {

	MemberActionClickListener(MemberListAdapter memberListAdapter) {
		super();
		adapter = memberListAdapter;
		
	}

	/**
	 * The plain tag holds the action code and the R.string.hW tag the row position, both set in
	 * getView.
	 */
	public final void onClick(View view) {
		int type;
		int position;
		// Under the layout lock, the selection is cleared and message 1 refreshes the adapter
		// before the callback runs; a view without an Integer tag is ignored.
		synchronized (adapter.layout.lock) {
			if (view.getTag() != null && (view.getTag() instanceof Integer)) {
				type = ((Integer) view.getTag()).intValue();
				position = ((Integer) view.getTag(R.string.hW)).intValue();
				adapter.selectedMember = null;
				adapter.layout.handler.sendEmptyMessage(1);
				if (adapter.layout.callback != null)
					adapter.layout.callback.onMemberUpdate(type,
							(RoomMember) adapter.members.get(position));
				return;
			}
		}
	}

	final MemberListAdapter adapter;
}
