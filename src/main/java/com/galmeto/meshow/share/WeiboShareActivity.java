/*
 * Activity for Weibo sharing: onCreate builds a WeiboUtil from the saved state, sets the share
 * layout, wraps its share_root in a PopLayoutController and posts a show-share message to a
 * main-looper handler. New intents and activity results are forwarded to WeiboUtil until onDestroy
 * releases it. The static root view group and share callback are set from outside before use;
 * while a root is set, touch events go to it instead of this activity's own views.
 */
package com.galmeto.meshow.share;

import com.galmeto.meshow.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.galmeto.meshow.room.poplayout.PopLayoutController;
import com.galmeto.meshow.util.WeiboUtil;

public class WeiboShareActivity extends Activity {

	static final int MSG_SHOW_SHARE_VIEW = 1;

	static ShareCallback shareCallback;

	private static Activity mCurActivity;
	private static ViewGroup rootViewGroup;

	WeiboUtil mWeiboUtil;
	PopLayoutController mSharePoper;

	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mWeiboUtil = new WeiboUtil(this, savedInstanceState);
		setContentView(R.layout.weibo_share_layout);
		mSharePoper = new PopLayoutController(findViewById(R.id.share_root));
		initHandler();
		// Sent as a message, so the share view is shown only after onCreate and the current
		// main-thread work have finished.
		mHandler.sendEmptyMessage(MSG_SHOW_SHARE_VIEW);
	}

	public static void setRootViewGroup(ViewGroup rootView) {
		rootViewGroup = rootView;
	}

	public static void setShareCallback(ShareCallback callback) {
		shareCallback = callback;
	}

	private void initHandler() {
		mHandler = new ShareHandler(this, Looper.getMainLooper());
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(mWeiboUtil != null) {
			mWeiboUtil.handleResponse(intent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != mWeiboUtil) mWeiboUtil.release();
		// Nulled after release so a later onNewIntent or onActivityResult skips the forwarding.
		mWeiboUtil = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(null != mWeiboUtil)
			mWeiboUtil.handleAuthResult(requestCode, resultCode, data);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Allowing interception lets the outside root's parents handle the gesture; the event is
		// returned from there and never reaches this activity's own views.
		if (null != rootViewGroup) {
			rootViewGroup.requestDisallowInterceptTouchEvent(false);
			return rootViewGroup.dispatchTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}
}
