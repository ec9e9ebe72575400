/*
 * Builds a bottom-anchored action popup with three image buttons, inflated lazily on the first
 * getView call. The listener given to setClickListener is attached to all three buttons only at
 * inflation time, so it must be set before getView runs. release drops the inflated view, so the
 * next getView inflates afresh and picks up whatever listener is current then.
 */
package com.galmeto.meshow.room.poplayout;

import com.galmeto.meshow.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.util.MeshowUtil;

public final class ActionPopLayout implements PopLayout {

	private Context context;
	private View contentView;
	/**
	 * Read only while inflating; replacing it later does not reach an already inflated view.
	 */
	private View.OnClickListener clickListener;
	/**
	 * Stays null until getView has inflated the layout.
	 */
	private View actionRow;

	public ActionPopLayout(Context context) {
		this.context = context;
	}

	@Override
	public View getView() {
		if (contentView == null) {
			contentView = LayoutInflater.from(context).inflate(R.layout.room_action_pop, null);
			ImageView renameView = (ImageView) contentView.findViewById(R.id.renameRoom);
			ImageView timeView = (ImageView) contentView.findViewById(R.id.timeSetting);
			ImageView passwordView = (ImageView) contentView.findViewById(R.id.changePassword);
			actionRow = contentView.findViewById(R.id.action_pop_row);
			if (null != clickListener) {
				renameView.setOnClickListener(clickListener);
				timeView.setOnClickListener(clickListener);
				passwordView.setOnClickListener(clickListener);
			}
		}
		return contentView;
	}

	@Override
	public void release() {
		// actionRow keeps pointing at the old row after this.
		contentView = null;
	}

	@Override
	public int getXOffset() {
		return 0;
	}

	@Override
	public int getYOffset() {
		// Puts the popup 150 dp above the end of the long screen side; e.g. 1920 px with dpToPx
		// giving 450 yields 1470.
		return AppPaths.screenLongSide - MeshowUtil.dpToPx(this.context, 150.0F);
	}

	@Override
	public int getWidth() {
		return LayoutParams.MATCH_PARENT;
	}

	@Override
	public int getAnimationStyle() {
		return R.style.bottom_pop_animation;
	}

	@Override
	public Drawable getBackground() {
		return context.getResources().getDrawable(android.R.color.transparent);
	}

	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public View getActionRow() {
		return actionRow;
	}
}
