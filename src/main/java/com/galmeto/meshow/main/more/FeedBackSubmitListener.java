/*
 * On click, calls commit() on the FeedBack screen, then passes the screen and its mEdittext field
 * to MeshowUtil.hideKeyboard, in that order.
 */
package com.galmeto.meshow.main.more;

import android.view.View;

import com.galmeto.meshow.util.MeshowUtil;

final class FeedBackSubmitListener implements View.OnClickListener{

	final FeedBack feedBack;
	
	FeedBackSubmitListener(FeedBack feedBack){
		this.feedBack = feedBack;
	}
	
	@Override
	public void onClick(View v) {
		feedBack.commit();
		MeshowUtil.hideKeyboard(feedBack, feedBack.mEdittext);
	}

}
