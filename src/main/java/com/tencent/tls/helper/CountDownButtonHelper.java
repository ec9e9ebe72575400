/*
 * Runs a countdown on a button: start disables it, each tick relabels it with the seconds left,
 * and finish re-enables it, restores its text and calls the listener if one is set.
 */
package com.tencent.tls.helper;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 倒计时按钮辅助类
 */
public class CountDownButtonHelper {

	private CountDownTimer countDownTimer;
	private Button button;
	OnFinishListener listener;

	public CountDownButtonHelper(Button button, final String buttonText, final String leaveText, int millisInFuture, int interval) {
		this.button = button;
		// Arguments are seconds, so millisInFuture 60 and interval 1 give a 60000 ms run ticking
		// every 990 ms.
		countDownTimer = new CountDownTimer(millisInFuture * 1000, interval * 1000 - 10) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division truncates, so 59990 ms left shows as 59s.
				button.setText(leaveText + "(" + millisUntilFinished / 1000 + "s)");
			}

			@Override
			public void onFinish() {
				button.setEnabled(true);
				button.setText(buttonText);
				if (listener != null) {
					listener.finish();
				}
			}
		};
	}

	public void start() {
		button.setEnabled(false);
		countDownTimer.start();
	}

	public interface OnFinishListener {
		void finish();
	}

	public void setOnFinishListener(OnFinishListener listener) {
		this.listener = listener;
	}
}
