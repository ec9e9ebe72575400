package com.galmeto.meshow.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

/** The gift panel's backdrop: the chosen gift's picture rises and fades out over it. */
public class GiftFlowLayout extends FrameLayout {
	public GiftFlowLayout(Context context) {
		super(context);
	}

	public GiftFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Lets the drawable rise from the bottom centre and removes it when the animation ends. */
	public void setBackgroundSource(Drawable drawable) {
		if (drawable == null) return;
		ImageView image = new ImageView(getContext());
		image.setImageDrawable(drawable.getConstantState() != null ? drawable.getConstantState().newDrawable() : drawable);
		addView(image, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		float rise = 120 * getResources().getDisplayMetrics().density;
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(image, "translationY", 0, -rise),
				ObjectAnimator.ofFloat(image, "alpha", 1f, 0f));
		set.setDuration(800);
		set.addListener(new RemoveViewOnEndListener(this, image));
		set.start();
	}
}
