/*
 * A GridView that measures its height against a very large AT_MOST bound, so it takes the full
 * height of its content instead of the height its parent offers.
 */
package com.galmeto.meshow.main.hotmedia;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class TabGridView extends GridView {
    public TabGridView(Context context) {
        super(context);
    }

    public TabGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming height spec is ignored and replaced with AT_MOST and Integer.MAX_VALUE >>
        // 2, a size large enough that the grid measures every row and reports their total height.
        super.onMeasure(widthMeasureSpec,
        		MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                        MeasureSpec.AT_MOST));
    }
}
