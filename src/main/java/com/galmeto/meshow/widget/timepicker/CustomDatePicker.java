/*
 * The dialog is built lazily on the first show, with a row of equal-width wheels (day if enabled,
 * then cyclic hour and minute) above Cancel and OK. dayStart anchors both the day labels and the
 * selected time, so the days offered are counted from the day the picker was created.
 * getSelectedTime adds the day, hour and minute offsets to it, and onClick puts that sum on the
 * tapped button's tag before calling the listener.
 */
package com.galmeto.meshow.widget.timepicker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galmeto.meshow.widget.pick.ArrayWheelAdapter;
import com.galmeto.meshow.widget.pick.WheelView;
import com.galmeto.talk.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a day (today and the next 6 days), an hour and a minute on wheels. The OK button goes to
 * the select listener with the chosen time (ms) as its tag, then the dialog closes.
 */
public class CustomDatePicker implements View.OnClickListener {
	private static final int DAYS = 7;
	protected final Context context;
	private final boolean withDate;
	private Dialog dialog;
	private WheelView dayWheel, hourWheel, minuteWheel;
	private View.OnClickListener selectListener;
	private final long dayStart;

	public CustomDatePicker(Context context) {
		this(context, true);
	}

	protected CustomDatePicker(Context context, boolean withDate) {
		this.context = context;
		this.withDate = withDate;
		// Zeroing every field below the day leaves local midnight, e.g. 14:37:05.250 becomes
		// 00:00:00.000 of the same date.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		dayStart = c.getTimeInMillis();
	}

	/** The time as the room settings show it, e.g. "2026/12/17 Thu 20:30". */
	public static String formatDate(long time) {
		return new SimpleDateFormat("yyyy/MM/dd EEE HH:mm", Locale.getDefault()).format(time);
	}

	public void setSelectDateListener(View.OnClickListener listener) {
		selectListener = listener;
	}

	public boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}

	public void dismiss() {
		if (dialog != null) dialog.dismiss();
	}

	public void show() {
		// The dialog is built once and reused, so earlier wheel positions stay across shows, and
		// the starting hour and minute come from the time of the first show.
		if (dialog == null) build();
		dialog.show();
	}

	private WheelView wheel(LinearLayout row, String[] items, int current) {
		WheelView w = new WheelView(context);
		w.setAdapter(new ArrayWheelAdapter(items, (byte) 0));
		w.setCurrentItem(current);
		// Width 0 with weight 1 splits the row equally among the wheels.
		row.addView(w, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return w;
	}

	private void build() {
		Calendar now = Calendar.getInstance();
		LinearLayout wheels = new LinearLayout(context);
		if (withDate) {
			String[] days = new String[DAYS];
			SimpleDateFormat f = new SimpleDateFormat("MM/dd EEE", Locale.getDefault());
			// Day i is labelled from dayStart plus i days, e.g. index 2 is the day after tomorrow.
			for (int i = 0; i < DAYS; i++) days[i] = f.format(dayStart + i * 86400000L);
			dayWheel = wheel(wheels, days, 0);
		}
		String[] hours = new String[24], minutes = new String[60];
		// One loop fills both arrays: hours takes only i below 24 (00 to 23), minutes gets 00 to
		// 59, and Locale.US keeps the digits ASCII.
		for (int i = 0; i < 60; i++) {
			if (i < 24) hours[i] = String.format(Locale.US, "%02d", i);
			minutes[i] = String.format(Locale.US, "%02d", i);
		}
		hourWheel = wheel(wheels, hours, now.get(Calendar.HOUR_OF_DAY));
		minuteWheel = wheel(wheels, minutes, now.get(Calendar.MINUTE));
		hourWheel.setCyclic();
		minuteWheel.setCyclic();
		LinearLayout buttons = new LinearLayout(context);
		Button cancel = new Button(context);
		cancel.setText(R.string.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		Button ok = new Button(context);
		ok.setText(R.string.ok);
		ok.setOnClickListener(this);
		buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(ok, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(context.getResources().getColor(R.color.kk_background_white));
		root.addView(wheels, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root);
	}

	/** The chosen time in ms; without a day wheel, the next time of day at the chosen hour and minute. */
	public long getSelectedTime() {
		// The wheels exist only after build, so calling this before the first show throws
		// NullPointerException. Example: day 1, hour 20, minute 30 gives dayStart + 86400000 +
		// 72000000 + 1800000 ms, which is 20:30 tomorrow.
		long time = dayStart + (dayWheel == null ? 0 : dayWheel.getCurrentItem() * 86400000L)
				+ hourWheel.getCurrentItem() * 3600000L + minuteWheel.getCurrentItem() * 60000L;
		// Without a day wheel, a time already past rolls to tomorrow, e.g. 08:00 picked at 09:15
		// becomes 08:00 the next day.
		if (dayWheel == null && time < System.currentTimeMillis()) time += 86400000L;
		return time;
	}

	@Override
	public void onClick(View v) {
		// The tag is set before the listener runs so that it can read the time from v.getTag().
		v.setTag(Long.valueOf(getSelectedTime()));
		if (selectListener != null) selectListener.onClick(v);
		dismiss();
	}
}
