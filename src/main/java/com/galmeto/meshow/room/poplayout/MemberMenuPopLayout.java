/*
 * Builds a per-member menu whose rows depend on roles: the name title, an admin toggle, silence
 * and kick rows, and a cancel row. Each row's listener reads userId, userName, isSpeaker and
 * actionListener from this object and reports a numeric menu id. The view is built once by the
 * first getView, so role changes made after that do not show up in it. Position offsets are cached
 * in static fields shared by all instances.
 */
package com.galmeto.meshow.room.poplayout;

import com.galmeto.meshow.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.room.RoomUtil;
import com.galmeto.meshow.util.LogUtil;

public final class MemberMenuPopLayout implements PopLayout {

	/**
	 * Static and -1 until first use, so the value computed on the first call is reused by every
	 * later instance for the life of the process.
	 */
	private static int cachedXOffset = -1;
	private static int cachedYOffset = -1;
	MemberMenuActionListener actionListener;
	boolean isSpeaker;
	String userName;
	long userId;
	private View rootView;
	private Context context;

	public final void setActionListener(MemberMenuActionListener actionListener) {
		this.actionListener = actionListener;
	}

	public MemberMenuPopLayout(Context context, String userName, long userId, boolean isSpeaker) {
		this.context = context;
		this.userName = userName;
		this.userId = userId;
		this.isSpeaker = isSpeaker;
	}

	@Override
	public View getView() {
		if (rootView != null) {
			return rootView;
		}
		LogUtil.logInfo("RoomMemMenuPop", "getView init");

		rootView = LayoutInflater.from(this.context).inflate(R.layout.room_member_menu_pop, null);
		LogUtil.logInfo("RoomMemMenuPop", "inflate ok");
		TextView title = (TextView) rootView.findViewById(R.id.member_menu_name);
		title.setText(userName);
		title.setOnClickListener(new MemberMenuEmptyClickListener(this));
		TextView adminView = (TextView) rootView.findViewById(R.id.member_menu_admin);
		// Checked once here; the admin listener captures this value, so its label and reported id
		// (7 when admin, 6 otherwise) reflect the state at build time.
		boolean isAdmin = RoomUtil.isRoomAdmin(context, userId);
		if (isAdmin) {
			adminView.setText(R.string.cancel_admin);
		} else {
			adminView.setText(R.string.set_admin);
		}
		// The admin row is shown only when AppPaths.lastErrorTime equals the current user id.
		if (AppPaths.lastErrorTime != UserManager.getInstance().getUserId()) {
			adminView.setVisibility(View.GONE);
		} else {
			adminView.setVisibility(View.VISIBLE);
			adminView.setOnClickListener(new MemberMenuActionClickListener(this, isAdmin));
		}

		TextView cancelView = (TextView) rootView.findViewById(R.id.member_menu_cancel);
		cancelView.setOnClickListener(new MemberMenuCancelClickListener(this));
		TextView silenceView = (TextView) rootView.findViewById(R.id.member_menu_silence);
		silenceView.setOnClickListener(new MemberMenuSilenceClickListener(this));
		// Hidden by default; outside a ChatRoom context the silence and kick rows stay hidden, and
		// their dividers are left as inflated.
		silenceView.setVisibility(View.GONE);
		View silenceDivider = rootView.findViewById(R.id.member_menu_silence_divider);
		if (context instanceof ChatRoom) {
			// The silence row and its divider appear only when the current user is a room admin;
			// the kick row below follows the same rule.
			if (!RoomUtil.isRoomAdmin(context, UserManager.getInstance().getUserId())) {
				silenceView.setVisibility(View.GONE);
				silenceDivider.setVisibility(View.GONE);
			} else {
				silenceView.setVisibility(View.VISIBLE);
				silenceDivider.setVisibility(View.VISIBLE);
			}
		}
		TextView kickView = (TextView) rootView.findViewById(R.id.member_menu_kick);
		kickView.setVisibility(View.GONE);
		View kickDivider = rootView.findViewById(R.id.member_menu_kick_divider);
		kickView.setOnClickListener(new MemberMenuKickClickListener(this));

		if (context instanceof ChatRoom) {
			if (!RoomUtil.isRoomAdmin(context, UserManager.getInstance().getUserId())) {
				kickView.setVisibility(View.GONE);
				kickDivider.setVisibility(View.GONE);
			} else {
				kickView.setVisibility(View.VISIBLE);
				kickDivider.setVisibility(View.VISIBLE);
			}
		}

		if (context instanceof ChatRoom) {
			ChatRoom chatRoom = (ChatRoom) context;
			// In HD mode the name row and its top divider are hidden.
			if (chatRoom != null && chatRoom.isHD()) {
				this.rootView.findViewById(R.id.member_menu_name_row).setVisibility(View.GONE);
				this.rootView.findViewById(R.id.member_menu_top_divider).setVisibility(View.GONE);
			}
		}

		return rootView;
	}

	/**
	 * Does nothing, so the built view stays cached for the next show.
	 */
	@Override
	public void release() {
	}

	@Override
	public int getXOffset() {
		if (cachedXOffset == -1) {
			// Example: 9 dp gives 27 px at density 3.
			cachedXOffset = (int) (9 * AppPaths.density);
		}
		return cachedXOffset;
	}

	@Override
	public int getYOffset() {
		if (cachedYOffset == -1) {
			// Example: 1920 - 223*3 = 1251 px at density 3.
			cachedYOffset = AppPaths.screenLongSide - (int) (223 * AppPaths.density);
		}
		return cachedYOffset;
	}

	@Override
	public int getWidth() {
		return ViewGroup.LayoutParams.WRAP_CONTENT;
	}

	@Override
	public int getAnimationStyle() {
		return R.style.member_menu_animation;
	}

	@Override
	public Drawable getBackground() {
		return context.getResources().getDrawable(R.color.member_menu_background);
	}

}
