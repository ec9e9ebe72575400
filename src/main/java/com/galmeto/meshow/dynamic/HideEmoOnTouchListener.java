package com.galmeto.meshow.dynamic;

import android.view.MotionEvent;
import android.view.View;

/***
 * 回复编辑框，隐藏表情监听。
 */
final class HideEmoOnTouchListener implements android.view.View.OnTouchListener{

	HideEmoOnTouchListener(MessageDetailedImage activity)
	{
		super();
		this.activity = activity;
	}
	

	final MessageDetailedImage activity;
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// Returning false lets the edit box still take the touch and
		// focus.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			activity.mEmoView.hide();
		}
		return false;
	}

	
}
