/*
 * Counts down and writes the remaining time into a TextView on each tick, keeping the label
 * unclickable while running and hiding it, clickable again, when time runs out. setTextView must
 * come before start(), since both callbacks skip their work while the view is null. Each tick
 * splits the remaining millis into years, months, days, hours, minutes and seconds through
 * DateUtils and formats them for the device language.
 */
package com.galmeto.meshow.widget;

import com.galmeto.meshow.R;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.galmeto.meshow.util.DateUtils;

public final class CountDownLabelTimer extends CountDownTimer
{
  private OnCountdownFinishListener finishListener;
  private TextView textView;

  public CountDownLabelTimer(long millisInFuture)
  {
    // A 1000 ms interval makes onTick fire about once per second.
    super(millisInFuture, 1000L);
  }

  public final void setTextView(TextView textView)
  {
    this.textView = textView;
  }

  public final void onFinish()
  {
    if (this.textView != null)
    {
      this.textView.setVisibility(View.GONE);
      this.textView.setClickable(true);
    }
    if (this.finishListener != null)
    {
      OnCountdownFinishListener listener = this.finishListener;
    }
  }

  public final void onTick(long millisUntilFinished)
  {
    if (this.textView != null)
    {
      this.textView.setClickable(false);
      TextView label = this.textView;
      StringBuilder builder = new StringBuilder();
      Context context = this.textView.getContext();
      String text = null;
      // Each smaller unit comes from what is left after subtracting all the larger units, so hours
      // never include whole days and seconds never include whole minutes.
      int years = DateUtils.millisToYears(millisUntilFinished);
      int months = DateUtils.millisToMonths(millisUntilFinished - years * DateUtils.getMillisPerYear());
      // totalDays counts every whole day in the remaining time, unreduced by years or months, and
      // it is the day figure the label shows.
      int totalDays = DateUtils.millisToDays(millisUntilFinished);
      int days = DateUtils.millisToDays(millisUntilFinished - years * DateUtils.getMillisPerYear() - months * DateUtils.getMillisPerMonth());
      int hours = DateUtils.millisToHours(millisUntilFinished - years * DateUtils.getMillisPerYear() - months * DateUtils.getMillisPerMonth() - days * DateUtils.getMillisPerDay());
      int minutes = DateUtils.millisToMinutes(millisUntilFinished - years * DateUtils.getMillisPerYear() - months * DateUtils.getMillisPerMonth() - days * DateUtils.getMillisPerDay() - hours * DateUtils.getMillisPerHour());
      int seconds = DateUtils.millisToSeconds(millisUntilFinished - years * DateUtils.getMillisPerYear() - months * DateUtils.getMillisPerMonth() - days * DateUtils.getMillisPerDay() - hours * DateUtils.getMillisPerHour() - minutes * DateUtils.getMillisPerMinute());
      // Chinese locales put a unit string after every number; other locales use colon-separated
      // fields without zero padding, so 1 day, 1 hour, 1 minute and 1 second left gives 1 with the
      // dayUnit text, a space, then 1:1:1.
      if (context.getResources().getConfiguration().locale.getLanguage().equals("zh"))
      {
        if (totalDays != 0)
          text = totalDays + context.getString(R.string.dayUnit) + hours + context.getString(R.string.hourUnit) + minutes + context.getString(R.string.minuteUnit) + seconds + context.getString(R.string.secondUnit);
        else if (hours != 0)
          text = hours + context.getString(R.string.hourUnit) + minutes + context.getString(R.string.minuteUnit) + seconds + context.getString(R.string.secondUnit);
        else if (minutes != 0)
          text = minutes + context.getString(R.string.minuteUnit) + seconds + context.getString(R.string.secondUnit);
        else
          text = seconds + context.getString(R.string.secondUnit);
      }
      else if (totalDays != 0)
        text = totalDays + context.getString(R.string.dayUnit) + " " + hours + ":" + minutes + ":" + seconds;
      else if (hours != 0)
        text = hours + ":" + minutes + ":" + seconds;
      else if (minutes != 0)
        text = minutes + ":" + seconds;
      else
        text = seconds + " " + context.getString(R.string.secondUnit);
      // The countdown suffix string follows every format.
      label.setText(builder.append(text).append(this.textView.getContext().getString(R.string.countdownSuffix)).toString());
    }
  }
}
