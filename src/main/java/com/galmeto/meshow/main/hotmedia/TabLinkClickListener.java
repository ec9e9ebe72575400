/*
 * Opens HotTabActivity for the tab held by the text view, passed as "hot_tab"; it does nothing
 * when no tab is set.
 */
package com.galmeto.meshow.main.hotmedia;

import android.content.Intent;
import android.view.View;

/**
 * 打开标签页里热门图片内容
 */
final class TabLinkClickListener implements View.OnClickListener {
	final HotTabTextView tabView;
	TabLinkClickListener(HotTabTextView hotTabTextView) {
		tabView = hotTabTextView;
	}
	
	@Override
	public void onClick(View v) { 
		if (tabView.mediaTab != null) { 
			Intent intent = new Intent(tabView.context, HotTabActivity.class); 
			intent.putExtra("hot_tab", tabView.mediaTab); 
			tabView.context.startActivity(intent);
		}
	}
}
