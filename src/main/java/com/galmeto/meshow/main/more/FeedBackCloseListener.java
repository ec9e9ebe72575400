/*
 * Closes the FeedBack screen by calling its finish() when the attached view is clicked.
 */
package com.galmeto.meshow.main.more;

import android.view.View;

final class FeedBackCloseListener implements View.OnClickListener{

	final FeedBack feedBack;
	
	FeedBackCloseListener(FeedBack feedBack){
		this.feedBack = feedBack;
	}
	
	@Override
	public void onClick(View v) {
		feedBack.finish();
	}

}
