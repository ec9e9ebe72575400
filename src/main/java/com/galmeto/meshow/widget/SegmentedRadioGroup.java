package com.galmeto.meshow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galmeto.talk.R;

/** A row of radio buttons shown as segments; the checked one has the highlight text colour. */
public class SegmentedRadioGroup extends RadioGroup {
	SegmentChangeListener changeListener;

	public SegmentedRadioGroup(Context context) {
		this(context, null);
	}

	public SegmentedRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnCheckedChangeListener(new SegmentedCheckListener(this));
	}

	public void setChangeListener(SegmentChangeListener listener) {
		changeListener = listener;
	}

	/** Gives every segment the normal text colour. */
	final void resetTextColor() {
		int color = getResources().getColor(R.color.normal_text);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof TextView) ((TextView) child).setTextColor(color);
		}
	}
}
