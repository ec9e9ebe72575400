/*
 * Activity showing the app version, an optional worker line for a special user, and a channel-id
 * line that a quick double tap toggles.
 */
package com.galmeto.meshow.main.more;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.UpdateManager;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.talk.R;

public class About extends Activity
{
	private TextView mWorkerTextView;
	private TextView mVersionTextView;
	private TextView mChannelId;
	private final String HOST_URL = "http://www.liveshow.example/";
	private long mTouchTime;
	private boolean isChannelShow = false; 
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_more_about);
		mWorkerTextView = (TextView)findViewById(R.id.worker_txt);
		mVersionTextView = (TextView)findViewById(R.id.version_txt);
		mChannelId = (TextView)findViewById(R.id.tv_channel_id);
		mChannelId.setVisibility(View.GONE);
		mVersionTextView.setText(getString(R.string.about_str, UpdateManager.getVersionName(this)));
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mVersionTextView.getLayoutParams();
		// Places the version text half the screen's long side plus 20dp from the top.
		params.topMargin = AppPaths.screenLongSide/2+MeshowUtil.dpToPx(this, 20);
		mVersionTextView.setLayoutParams(params);
		if (MeshowUtil.isSpecialUserTwo())
		{
			mWorkerTextView.setVisibility(View.VISIBLE);
			// Pushes the version text 54dp down, using density directly rather than dpToPx.
			mVersionTextView.setPadding(0, (int)(54*AppPaths.density), 0, 0);
			mWorkerTextView.setText( getString(R.string.more_setting_about_worker));
		}
		else
		{
			mWorkerTextView.setVisibility(View.GONE);
		}
		 String channelId = getResources().getString(R.string.more_setting_channel_id);
		 String chanel = UserManager.getInstance().getChannelId();
		 // Built once here; the line stays hidden until showOrHideChannel reveals it.
		 mChannelId.setText(channelId+": "+chanel);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN counts as a tap; Activity.onTouchEvent is called only for touches that
		// no view consumed.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			showOrHideChannel();
			break;

		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	private void showOrHideChannel() {
		long timeStamp = System.currentTimeMillis();

		// Two downs within 200 ms toggle the channel line: taps at t and t+150 toggle, while t+250
		// only records a new time. mTouchTime starts at 0, so the first tap only records.
		if (timeStamp - mTouchTime > 200) {
			mTouchTime = timeStamp;
		} else {
			// Reset so a third quick tap starts a new pair instead of toggling again.
			mTouchTime = 0;
			if (isChannelShow) {
				isChannelShow = false;
				mChannelId.setVisibility(View.GONE);
			} else {
				isChannelShow = true;
				mChannelId.setVisibility(View.VISIBLE);
			}
		}
		

	}
	/**
	 * Takes a View so its signature matches an XML onClick handler; it just finishes the activity.
	 */
	public void onBack(View v){
		finish();
	}
	
}
