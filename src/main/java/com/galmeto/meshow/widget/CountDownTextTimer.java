/*
 * Counts down in one-second ticks and writes the remaining time as mm:ss into an optional timer
 * view and an optional end view. While it ticks, the timer view is unclickable. On finish the
 * timer view becomes clickable again, the end view is hidden and the finish listener runs. When
 * the context is a ChatRoom with a live popup, a room tip is sent at 30 and at 10 remaining
 * seconds. The views, user id and listener are set after construction, and each is skipped while
 * null.
 */
package com.galmeto.meshow.widget;

import com.galmeto.meshow.R;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.util.DateUtils;

public final class CountDownTextTimer extends CountDownTimer {

	private Context mContext;
	private TextView timerText;
	/**
	 * Stored and returned only; nothing in this class reads it.
	 */
	private long userId;
	private CountDownFinishListener finishListener;
	private TextView endText;
	
	public CountDownTextTimer(Context context, long millisInFuture) {
		super(millisInFuture, 1000);
		mContext = context;
	}
	
	public void setTimerText(TextView text){
		timerText = text;
	}
	
	public void setUserId(long userId) {
		this.userId = userId;
	}
	
	public long getUserId(){
		return userId;
	}	
	
	public void setEndText(TextView endText){
		this.endText = endText;
	}
	
	public void setFinishListener(CountDownFinishListener listener){
		finishListener = listener;
	}
	
	@Override
	public void onFinish() {
		if (timerText!=null) {
			timerText.setClickable(true);			
		}
		if (endText!=null) {
			endText.setVisibility(View.GONE);
		}
		
		if (finishListener!=null) {
			finishListener.onFinish();
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		String timeString = formatTime(millisUntilFinished);
		
		if (timerText!=null) {
			timerText.setClickable(false);
			timerText.setText(timeString);
		}
		
		if (endText!=null) {
			endText.setText(timeString);
		}
		//剩余30秒或10秒时发送房间提示
		if(mContext != null && mContext instanceof ChatRoom) {
			RoomOnLivePopupWindow popupWindow = ((ChatRoom) mContext).getRoomOnLivePopupWindow();
			if(popupWindow != null) {
				// Uses the seconds count of the full remaining time, not the seconds part of the
				// mm:ss text.
				if(DateUtils.millisToSeconds(millisUntilFinished) == 30){
					popupWindow.sendRoomMessage(R.string.live_countdown_tip, 30);					
				} else if(DateUtils.millisToSeconds(millisUntilFinished) == 10){
					popupWindow.sendRoomMessage(R.string.live_countdown_tip, 10);					
				}
			}
		}
	}

	/**
	 * 时间格式化为分钟
	 * @param time
	 * @return
	 */
	public static String formatTime(long time) {
		
		int years = DateUtils.millisToYears(time);
		int months = DateUtils.millisToMonths(time - (years * DateUtils.getMillisPerYear()));
		DateUtils.millisToDays(time);
		int day = DateUtils.millisToDays(time - (years * DateUtils.getMillisPerYear()) - 
				(months * DateUtils.getMillisPerMonth()));
		int hours = DateUtils.millisToHours(time - (years * DateUtils.getMillisPerYear()) - 
				(months * DateUtils.getMillisPerMonth())- (day * DateUtils.getMillisPerDay()));
		// Years, months, days and hours are subtracted first, so only the leftover minutes and
		// seconds reach the string and hours do not appear in the result.
		int minutes = DateUtils.millisToMinutes(time - (years * DateUtils.getMillisPerYear()) - 
				(months * DateUtils.getMillisPerMonth())- (day * DateUtils.getMillisPerDay()) -
				(hours * DateUtils.getMillisPerHour()));
		int seconds = DateUtils.millisToSeconds(time - (years * DateUtils.getMillisPerYear()) - 
				(months * DateUtils.getMillisPerMonth())- (day * DateUtils.getMillisPerDay()) -
				(hours * DateUtils.getMillisPerHour()) - (minutes * DateUtils.getMillisPerMinute()));

		String timeString = null;
		// Each part is padded to two digits: minutes 5 and seconds 7 give 05:07, while minutes 12
		// and seconds 40 give 12:40.
		if (minutes == 0) {
			timeString = "00:";
		} else if (minutes > 0 && minutes < 10) {
			timeString = "0" + minutes + ":";
		} else {
			timeString = minutes + ":";
		}
		
		if (seconds == 0) {
			timeString = timeString + "00";
		} else if (seconds > 0 && seconds < 10) {
			timeString = timeString + "0" + seconds;
		} else {
			timeString = timeString + seconds;
		}

		return timeString;
	}

}
