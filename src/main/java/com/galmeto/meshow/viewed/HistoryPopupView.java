/*
 * Describes the bottom popup of the viewed-history screen for PopLayoutController: a white
 * background, an animation style, full width with no offsets, and a content view inflated on
 * demand. setClickListener must be called before the first getView, because the listener is
 * attached to the two buttons only while inflating. release drops the view, so the next getView
 * inflates a fresh one.
 */
package com.galmeto.meshow.viewed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galmeto.meshow.room.poplayout.PopLayout;
import com.galmeto.talk.R;

public final class	HistoryPopupView implements PopLayout
{
	private View.OnClickListener	clickListener;
	private Context context;
	private View contentView;
	private FrameLayout firstButton;
	private TextView	deleteText;
	private FrameLayout secondButton;

	public HistoryPopupView(Context context)
	{
		this.context = context;
	}

	@Override
	public final Drawable getBackground()
	{
		return	context.getResources().getDrawable(R.color.kk_background_white);
	}

	@Override
	public final int getAnimationStyle()
	{
		return R.style.KKRoomPopupLoginAnimation;
	}

	@Override
	public final int getWidth()
	{
		// -1 equals ViewGroup.LayoutParams.MATCH_PARENT, so the popup spans the screen width.
		return -1;
	}

	@Override
	public final int getXOffset()
	{
		return 0;
	}

	@Override
	public final int getYOffset()
	{
		return 0;
	}

	@Override
	public final View getView()
	{
		// Inflates once and then returns the cached view until release is called.
		if (this.contentView == null)
		{
			this.contentView = LayoutInflater.from(this.context).inflate(R.layout.kk_pop_viewed, null);
			this.firstButton = ((FrameLayout)this.contentView.findViewById(R.id.rootfirst));
			this.secondButton = ((FrameLayout)this.contentView.findViewById(R.id.rootsecond));
			this.deleteText = ((TextView)this.contentView.findViewById(R.id.delete));
			// Both buttons share one listener, which tells them apart by view id.
			this.firstButton.setOnClickListener(clickListener);
			this.secondButton.setOnClickListener(clickListener);
		}
		return	this.contentView;
	}

	@Override
	public final void release() {
		this.contentView = null;
	}

	public final void setClickListener(View.OnClickListener listener) {
		this.clickListener = listener;
	}
}
