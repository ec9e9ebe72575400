/*
 * Declares a single callback that passes a list position together with a RoomMember's new state.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.room.chat.RoomMember;

interface ChatEventListener {
	void onMemberUpdate(int position, RoomMember newState);
}
