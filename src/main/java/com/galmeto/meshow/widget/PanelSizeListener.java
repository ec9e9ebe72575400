/*
 * One-shot pre-draw hook that sets the footer's height from the adapter's row count and its width
 * to ActionSheetBuilder's maximum width.
 */
package com.galmeto.meshow.widget;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

final class PanelSizeListener implements ViewTreeObserver.OnPreDrawListener {

	final OptionPanel owner;

	PanelSizeListener(OptionPanel owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onPreDraw() {
		// Unregistering first means the resize runs once for each bindItems call.
		owner.footer.getViewTreeObserver().removeOnPreDrawListener(this);
		final float maxItems = 6f;
		float items = maxItems;
		int count = owner.adapter == null ? 0 : owner.adapter.getCount();
		// Up to six full rows; longer lists show six and a half rows
		if (count > 0 && count <= maxItems)
			items = owner.adapter.getCount();
		else if (count > maxItems)
			items = maxItems + 0.5f;
		// One pixel per gap between rows, plus two. With 3 rows and a row height of 48 px, this
		// gives 2 + 144 + 2 = 148. An empty list keeps the six-row height.
		int height = (int) (items - 1 + items * ActionSheetBuilder.itemHeightPx + 2);
		RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) owner.footer.getLayoutParams();
		lp.height = height;
		lp.width = ActionSheetBuilder.maxWidthPx;
		owner.footer.setLayoutParams(lp);
		// Returning false cancels this draw pass, so the view is laid out again with the new size
		// before drawing.
		return false;
	}

}
