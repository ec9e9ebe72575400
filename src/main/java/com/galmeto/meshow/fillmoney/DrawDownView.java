/*
 * An AutoCompleteTextView whose dropdown is not narrowed by the typed text.
 */
package com.galmeto.meshow.fillmoney;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * 下拉选择框: 不过滤, 点击时列出全部选项。
 */
public class DrawDownView extends AutoCompleteTextView {

	public DrawDownView(Context context) {
		super(context);
	}

	public DrawDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean enoughToFilter() {
		return true;
	}

	@Override
	protected void performFiltering(CharSequence text, int keyCode) {
		// The typed text is swapped for an empty constraint before filtering runs.
		super.performFiltering("", keyCode);
	}
}
