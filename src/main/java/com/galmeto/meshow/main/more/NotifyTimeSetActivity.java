/*
 * Edits the quiet-hours window: a switch enables it, and two rows open 24-hour TimePickerDialogs
 * for the start and end times. setNotifyTimeSwitch animates the time panel, sets the switch,
 * reloads the four time fields from UserManager and shows them as hour:minute text. The start and
 * end picker listeners receive this activity. saveToSetting writes the switch and times back
 * through UserManager.saveNotifyTime, which takes the end hour and minute before the start.
 */
package com.galmeto.meshow.main.more;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.widget.SwitchButton;
import com.galmeto.talk.R;

public class NotifyTimeSetActivity extends Activity {
	private SwitchButton mNotifyImageView;
	/**
	 * False until the switch is first turned off. That first time the panel is made invisible
	 * before the fade starts; later times it only fades.
	 */
	private boolean isFirst;

	TextView mStartTextView;
	TextView mEndTextView;
	/**
	 * Gates both time pickers. inits loads its starting value from UserManager.
	 */
	boolean mbTimeSwitch;
	int miNotifyStartH;
	int miNotifyStartM;
	int miNotifyEndH;
	int miNotifyEndM;
	View timeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_notify_time_set);
		inits();
	}

	private void inits() {
		((TextView) findViewById(R.id.kk_title_text))
				.setText(R.string.more_setting_notify_time_set);
		((ImageView) findViewById(R.id.left_bt))
				.setOnClickListener(new NotifyTimeSetFinishListener(this));
		findViewById(R.id.right_bt).setVisibility(View.INVISIBLE);

		mbTimeSwitch = UserManager.getInstance().isNotifyTimeEnabled();
		timeView = findViewById(R.id.newslater_timeseeting_layout);
		mNotifyImageView = (SwitchButton)findViewById(R.id.notify_choice);
		mStartTextView = (TextView)findViewById(R.id.start_text);
		mEndTextView = (TextView)findViewById(R.id.end_text);
		mNotifyImageView.setOnCheckedChangeListener(new NotifyTimeSwitchListener(this));
		
		setNotifyTimeSwitch(mbTimeSwitch);
	}
	
	/**
	 * These are field initialisers, so both listeners exist before onCreate calls inits.
	 */
	private TimePickerDialog.OnTimeSetListener mStartTimeSetListener = new NotifyStartTimeListener(this);
	private TimePickerDialog.OnTimeSetListener mEndTimeSetListener = new NotifyEndTimeListener(this);
	

	/**
	 * Turning on fades the panel from 10% to full opacity over 500 ms, and turning off fades it to
	 * 10%. In either case the times are then re-read from UserManager and each part is formatted
	 * with twoDigit, joined by a colon.
	 */
	final void setNotifyTimeSwitch(boolean mbTimeSwitch) {
		if (mbTimeSwitch) {
			AlphaAnimation animationAlpha = new AlphaAnimation(0.1f, 1.0f);
			animationAlpha.setDuration(500);
			animationAlpha.setAnimationListener(new NotifyTimeFadeInListener(this));
			mNotifyImageView.setChecked(true);
			timeView.startAnimation(animationAlpha);
		} else {
			AlphaAnimation animationAlpha = new AlphaAnimation(1.0f, 0.1f);
			animationAlpha.setDuration(500);
			animationAlpha.setAnimationListener(new NotifyTimeFadeOutListener(this));
			
			if (isFirst) {
				mNotifyImageView.setChecked(false);
				timeView.startAnimation(animationAlpha);
			} else {
				//第一次进行修改
				timeView.setVisibility(View.INVISIBLE);
				mNotifyImageView.setChecked(false);
				timeView.startAnimation(animationAlpha);
				isFirst = true;
			}
		}
		
		miNotifyStartH = UserManager.getInstance().getNotifyStartHour();
		miNotifyStartM = UserManager.getInstance().getNotifyStartMinute();
		miNotifyEndH = UserManager.getInstance().getNotifyEndHour();
		miNotifyEndM = UserManager.getInstance().getNotifyEndMinute();
		mStartTextView.setText(MeshowUtil.twoDigit(miNotifyStartH) + ":" + MeshowUtil.twoDigit(miNotifyStartM));
		mEndTextView.setText(MeshowUtil.twoDigit(miNotifyEndH) + ":" + MeshowUtil.twoDigit(miNotifyEndM));
	}
	
	/**
	 * Does nothing while the window is disabled or the activity is finishing. Otherwise the picker
	 * opens in 24-hour mode at the currently loaded start time.
	 */
	public void startTimeClick(View v) {
		if (this.mbTimeSwitch && !this.isFinishing()) {
			//开始时间
			TimePickerDialog mTimePickerDialog = new TimePickerDialog(this, mStartTimeSetListener, miNotifyStartH, miNotifyStartM, true);
		    mTimePickerDialog.show();
		}
	}
	
	/**
	 * Same gating as startTimeClick; the picker opens at the loaded end time.
	 */
	public void endTimeClick(View v) {
		if (this.mbTimeSwitch && !this.isFinishing()) {
			//结束时间
			TimePickerDialog mTimePickerDialog = new TimePickerDialog(this, mEndTimeSetListener, miNotifyEndH, miNotifyEndM, true);
		    mTimePickerDialog.show();
		}
	}
	
	final void saveToSetting(){
		UserManager.getInstance().saveNotifyTime(mbTimeSwitch, miNotifyEndH, miNotifyEndM, miNotifyStartH, miNotifyStartM);
	}

}
