/*
 * Tab label that keeps its index for TabClickListener and stretches to the indicator's minimum tab
 * width.
 */
package com.galmeto.meshow.main.liveroom.section;

import android.content.Context;
import android.widget.TextView;

import com.galmeto.talk.R;

final class TabView extends TextView {
    final TabPageIndicator indicator;
    int tabIndex;

    public TabView(TabPageIndicator indicator, Context context) {
        super(context, null, R.attr.TabPageIndicatorStyle);
        this.indicator = indicator;
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures normally first; if tabWidth is set and the natural width is smaller, it
        // measures again at exactly tabWidth. Text needing 80px with tabWidth 120 becomes 120px;
        // wider text keeps its width, and a tabWidth of 0 disables this.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (indicator.tabWidth > 0 && getMeasuredWidth() < indicator.tabWidth) {
            super.onMeasure(MeasureSpec.makeMeasureSpec(indicator.tabWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    public final int getTabIndex() {
        return tabIndex;
    }
}
