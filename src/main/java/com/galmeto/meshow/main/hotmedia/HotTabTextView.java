/*
 * A TextView that keeps its context and a media tab, set through setMediaTab, and installs a
 * TabLinkClickListener on itself from each constructor through initListener.
 */
package com.galmeto.meshow.main.hotmedia;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galmeto.meshow.model.NamedId;

public class HotTabTextView extends TextView {
	
	Context context;
	/**
	 * Null until setMediaTab is called.
	 */
	NamedId mediaTab;

	
	public final void setMediaTab(NamedId namedId) {
		mediaTab = namedId;
	}

	public HotTabTextView(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
		this.context = context;
		initListener();
	}

	public HotTabTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initListener();
	}

	public HotTabTextView(Context context) {
		super(context);
		this.context = context;
		initListener();
	}
	
	private void initListener() {
		setOnClickListener(new TabLinkClickListener(this));
	}
}
