/*
 * Supplies a pop-up with a title and two buttons for the dynamics screens. getView inflates the
 * layout on first use and reuses it until release drops it; the next getView then inflates again.
 * The click listener is attached only during inflation, so setClickListener must be called before
 * the first getView. Both buttons share it, and callers tell them apart by view id. The pop-up has
 * no offset, full width, and the pop animation and background resources.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.meshow.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galmeto.meshow.room.poplayout.PopLayout;

public final class DynamicPopLayout implements PopLayout {
	private Context context;
	private View view;
	private TextView titleText;
	private FrameLayout firstButton;
	private FrameLayout secondButton;
	private OnClickListener clickListener;
	private int titleRes;

	public DynamicPopLayout(Context context, int title) {
		this.context = context;
		this.titleRes = title;
	}

	@Override
	public final View getView() {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.dynamicPop, null);
			
			firstButton = (FrameLayout) view.findViewById(R.id.popFirstButton);
			secondButton = (FrameLayout) view.findViewById(R.id.popSecondButton);
			titleText = (TextView) view.findViewById(R.id.popTitle);
			
			titleText.setText(titleRes);
			firstButton.setOnClickListener(clickListener);
			secondButton.setOnClickListener(clickListener);
		}
		
		return view;
	}

	@Override
	public final void release() {
		view = null;
	}

	@Override
	public final int getXOffset() {
		return 0;
	}

	@Override
	public final int getYOffset() {
		return 0;
	}

	@Override
	public final int getWidth() {
		return LayoutParams.MATCH_PARENT;
	}

	@Override
	public final int getAnimationStyle() {
		return R.style.popAnimation;
	}

	@Override
	public final Drawable getBackground() {
		return context.getResources().getDrawable(R.drawable.popBackground);
	}
	
	/**
	 * Takes effect only on the next inflation; a view already built keeps its old listener.
	 */
	public final void setClickListener(OnClickListener listener){
		this.clickListener = listener;
	}

}
