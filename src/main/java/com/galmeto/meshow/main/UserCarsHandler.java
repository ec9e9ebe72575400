/*
 * Drives the loading and error states of the UserCars screen from messages. LOADING hides the list
 * and shows the spinner with a loading text. LOAD_ERR hides both and shows the error text from
 * arg1, followed by a retry text whose tail is a clickable RetryClickableSpan that reloads.
 * Because dispatchMessage is overridden, posted Runnables do not run.
 */
package com.galmeto.meshow.main;

import com.galmeto.meshow.R;

import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;

final class UserCarsHandler extends Handler {
	/**
	 * Senders must use these codes. Any other what, 2 included, is only logged as an error.
	 */
	private static final int LOADING = 1;
	private static final int LOAD_ERR = 3;
	final UserCars activity;

	UserCarsHandler(UserCars activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void dispatchMessage(Message msg) {

		switch (msg.what) {
			case LOADING :
				activity.mListView.setVisibility(View.GONE);
				activity.mProgress.setVisibility(View.VISIBLE);
				activity.mLoadingTxtv.setVisibility(View.VISIBLE);
				activity.mLoadingTxtv.setText(R.string.cars_loading);
				break;
			case LOAD_ERR : {
					activity.mListView.setVisibility(View.GONE);
					activity.mProgress.setVisibility(View.GONE);
					activity.mLoadingTxtv.setVisibility(View.VISIBLE);
					String retryStr = activity.getString(R.string.cars_retry);
					// msg.arg1 must be a string resource id; the retry text is appended to that
					// message.
					SpannableString spanString = new SpannableString(activity.getString(msg.arg1) + retryStr);
					int len = spanString.length();
					LogUtil.logInfo(activity.TAG, "length=" + len);
					ClickableSpan clickableSpan = new RetryClickableSpan(this);
					// The span covers localizeOffset(length) up to the end. Setting
					// LinkMovementMethod afterwards is what lets the span receive taps.
					spanString.setSpan(clickableSpan, MeshowUtil.localizeOffset(spanString.length()), spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					activity.mLoadingTxtv.setText(spanString);
					activity.mLoadingTxtv.setMovementMethod(LinkMovementMethod.getInstance());
				}
				break;
			default :
				LogUtil.logError(activity.TAG, "undefine msg type->" + msg.what);
				break;
		}
	}
}
