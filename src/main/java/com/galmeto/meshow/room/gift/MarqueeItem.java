/*
 * Base for marquee entries: sets up an anti-aliased text paint at 14 sp with a solid blur glow,
 * and gives subclasses ordering and power-of-two sizing.
 */
package com.galmeto.meshow.room.gift;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.TypedValue;

public abstract class MarqueeItem implements Comparable {

	protected int priority;

	protected Context context;

	protected long startTime;

	@Override
	public int compareTo(Object o) {
		MarqueeItem item = (MarqueeItem) o;
		// Two zero-priority items compare equal; otherwise the later startTime sorts first, e.g.
		// startTime 100 against 200 returns 1, and ties return -1.
		if (priority == 0 && item.priority == 0)
			return 0;
		return item.startTime > startTime ? 1 : -1;
	}

	private final String tag = "MarqueeItem";

	protected Paint paint;

	public MarqueeItem(Context context) {
		this.context = context;
		paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);

		final Context c = this.context;

		// Without a context the system resources supply display metrics for scaling the text size.
		final Resources r = c == null ? Resources.getSystem() : c.getResources();
		float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, r.getDisplayMetrics());
		if (size != paint.getTextSize())
			paint.setTextSize(size);
		MaskFilter mf = new BlurMaskFilter(12, BlurMaskFilter.Blur.SOLID);
		paint.setMaskFilter(mf);
	}

	protected static int roundUpToPowerOfTwo(int num) {
		// Starting at 2 means any num up to 2, including zero or negative, yields 2; 300 yields
		// 512.
		int powerOfTwo = 2;
		while (powerOfTwo < num)
			powerOfTwo *= 2;
		return powerOfTwo;
	}

}
