/*
 * Click handler that calls dynamicDetailPop on the detail activity to switch from the comment view
 * to the dynamic detail view.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

/**
 * 评论页，切换到动态详情页。
 */
final class DynamicDetailClickListener implements android.view.View.OnClickListener {

	DynamicDetailClickListener(MessageDetailedImage activity) {
		super();
		this.activity = activity;
	}


     final MessageDetailedImage activity;
	
	@Override
	public final void onClick(View view) {
		activity.dynamicDetailPop();
		
	}


}
