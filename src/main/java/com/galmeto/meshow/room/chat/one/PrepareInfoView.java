package com.galmeto.meshow.room.chat.one;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.model.SessionInfo;

/** The one-to-one room's "preparing" line, shown over the video until the call starts. */
final class PrepareInfoView extends TextView {
	PrepareInfoView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setText(R.string.please_wait);
		setVisibility(View.GONE);
	}

	void show() {
		setVisibility(View.VISIBLE);
	}

	void hide() {
		setVisibility(View.GONE);
	}

	/** The call's stage (1 to 5) as its wait text; the room owner's name heads it. */
	void setStage(int stage) {
		this.stage = stage;
		update();
	}

	void setRoomHolder(SessionInfo holder) {
		this.holder = holder;
		update();
	}

	private int stage;
	private SessionInfo holder;

	private void update() {
		String who = holder == null || holder.getNickname() == null ? "" : holder.getNickname() + ": ";
		setText(who + getContext().getString(R.string.please_wait) + " (" + stage + ")");
	}
}
