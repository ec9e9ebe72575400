/*
 * Touch gate for the input box: a guest gets the registration layout and the touch is consumed, so
 * the box gets no focus.
 */
package com.galmeto.meshow.dynamic;

import android.view.MotionEvent;
import android.view.View;

import com.galmeto.meshow.UserManager;

/***
 * 登录检测。
 *
 */
final class LoginCheckTouchListener implements android.view.View.OnTouchListener{

    LoginCheckTouchListener(MessageDetailedImage activity) {
		super();
		this.activity = activity;
	}

	final MessageDetailedImage activity;


	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		 if(UserManager.getInstance().isGuest())
	     {
			 activity.showRegLayout();   //显示登录框。
	         return true;
	     }

		// Logged-in users only close the emoji panel on press; returning false lets the box still
		// take the touch.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			activity.mEmoView.hide();
		}
		return false;
	}

}
