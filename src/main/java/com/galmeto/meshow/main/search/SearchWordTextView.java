/*
 * TextView for one recommended word: every constructor installs a click listener built from this
 * view, and FlowLayout sets keywordListener after inflation. keywordListener stays null until
 * setKeywordListener is called.
 */
package com.galmeto.meshow.main.search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SearchWordTextView extends TextView {

	public SearchWordTextView(Context context) {
		super(context);
		initClickListener();
	}

	public SearchWordTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initClickListener();
	}

	// 接关键字回调
	private final String tag = "SearchWordTextView";
	/**
	 * Package-visible and assigned only through setKeywordListener; FlowLayout passes its own
	 * listener, which may be null.
	 */
	SearchWordListener keywordListener;

	public SearchWordTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initClickListener();
	}

	// 提供设置接口
	public final void setKeywordListener(SearchWordListener listener) {
		this.keywordListener = listener;// 提供监听器
	}

	
	private void initClickListener(){
		//监听
		setOnClickListener(new SearchWordClickListener(this));
	}
}
