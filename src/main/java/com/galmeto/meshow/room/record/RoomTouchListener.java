package com.galmeto.meshow.room.record;

import com.galmeto.meshow.R;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.galmeto.meshow.util.MeshowUtil;

// touch listener of the record button, drives its state machine
final class RoomTouchListener implements android.view.View.OnTouchListener{

	/** The controller. */
	final RecordButtonView controller;
	
	/**
	 * Instantiates a new room touch listener.
	 *
	 * @param controller the controller
	 */
	RoomTouchListener(RecordButtonView controller){
		this.controller = controller;
	}
	
	@Override
	/**
	 * On touch.
	 *
	 * @param v the v
	 * @param event the event
	 * @return always false
	 */
	public final boolean onTouch(View v, MotionEvent event) {
		// Every branch ends by returning false, so the view's own touch handling still runs after
		// this listener.
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			// pressing the button in the idle state starts it
			if (controller.state == 0) {
				// A start is refused with a toast when a callback is set and isBusy() returns
				// false; with no callback the press goes through.
				if (controller.callback != null && !controller.callback.isBusy()) {
					MeshowUtil.showToast(controller.getContext(), R.string.gb);
					break;
				}
				
				// The guard can veto the start; this returns at once instead of breaking out of
				// the switch.
				if (controller.actionListener != null && !controller.actionListener.canProceed()) {
					return false;
				}				
				
				RecordButtonView.startRecord(controller);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (controller.state != 0) {
				// In state 4 a release always stops; in other active states it stops only while
				// isPreCancel is set, and otherwise posts message 5.
				if (controller.state == 4) {
					Log.d(controller.tag, "clickxxf ontouch cancel go");
					RecordButtonView.stopRecord(controller);
				} else if (controller.isPreCancel) {
					RecordButtonView.stopRecord(controller);
				} else {
					controller.handler.sendEmptyMessage(5);

				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (controller.state != 0) {
				if (controller.state != 4) {
					float x = event.getX();
					float y = event.getY();
					// isPreCancel flips only when the answer changes, so onStop runs once per
					// crossing and not on every move.
					if (RecordButtonView.isInsideButton(controller, x, y)) {
						if (controller.isPreCancel) {
							controller.isPreCancel = false;
							controller.onStop();
						}
					} else {
						if (!controller.isPreCancel) {
							controller.isPreCancel = true;
							controller.onStop();
						}

					}

				}
			}

			break;

		}

		return false;
	}

}
