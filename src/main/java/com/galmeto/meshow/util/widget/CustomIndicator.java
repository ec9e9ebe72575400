/*
 * Builds one ImageView dot per page in a centred horizontal row and gives the dot at the selected
 * index the selected drawable; setCount rebuilds the row, then reapplies the remembered selection.
 */
package com.galmeto.meshow.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galmeto.talk.R;

/** A row of page dots; the selected page's dot is highlighted. */
public class CustomIndicator extends LinearLayout {
	private int selection;

	public CustomIndicator(Context context) {
		this(context, null);
	}

	public CustomIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	public void setCount(int count) {
		removeAllViews();
		// Three density-independent pixels on each side, e.g. 6 px at density 2, so neighbouring
		// dots sit 12 px apart.
		int margin = (int) (3 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.setMargins(margin, 0, margin, 0);
			addView(new ImageView(getContext()), lp);
		}
		// Clamps the old selection to the new last index: shrinking from 5 pages to 3 with page 4
		// selected highlights page 2; no pages resets it to 0.
		setSelection(count == 0 ? 0 : Math.min(selection, count - 1));
	}

	public void setSelection(int position) {
		selection = position;
		for (int i = 0; i < getChildCount(); i++)
			((ImageView) getChildAt(i)).setImageResource(i == position ? R.drawable.page_indicator_selected
					: R.drawable.page_indicator_normal);
	}
}
