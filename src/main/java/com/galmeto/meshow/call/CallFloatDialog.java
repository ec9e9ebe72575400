package com.galmeto.meshow.call;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.FrameLayout;

import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;

/**
 * The incoming call as an overlay view above any screen (CallManager adds it to the window): the
 * same view as ReceiveCallActivity, listening for the accept result while shown.
 */
public class CallFloatDialog extends FrameLayout implements DialogInterface, MessageListener {
	private final CallReceiveView view;
	private String callbackKey;
	private DialogInterface.OnDismissListener dismissListener;

	public CallFloatDialog(Context context) {
		super(context);
		view = new CallReceiveView(context);
		view.setListener(new CallReceiveListener(this));
		addView(view);
	}

	public final void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		this.dismissListener = listener;
	}

	public final void setExtra(CallExtra extra) {
		view.setCallExtra(extra);
	}

	public final void show() {
		if (callbackKey == null)
			callbackKey = MessageBus.getInstance().addListener(this);
		setVisibility(VISIBLE);
		view.show();
	}

	public final void hide() {
		setVisibility(GONE);
	}

	/** Hides or shows the overlay again without dropping it. */
	public final void setVisible(boolean visible) {
		if (visible)
			show();
		else
			hide();
	}

	/** The caller cancelled: the call goes away. */
	public final void open() {
		view.onCallCancelled();
	}

	/** The call timed out. */
	public final void close() {
		view.onCallPassed();
	}

	@Override
	public final void dismiss() {
		if (callbackKey != null) {
			MessageBus.getInstance().removeListener(callbackKey);
			callbackKey = null;
		}
		hide();
		if (dismissListener != null)
			dismissListener.onDismiss(this);
	}

	@Override
	public final void cancel() {
		dismiss();
	}

	@Override
	public void onMsg(final AppMessage msg) {
		// Posted: closing removes this listener, which the bus must not see while it dispatches.
		if (msg.getMessageType() == 40008006)
			post(new Runnable() {
				public void run() {
					view.onApplyResult(msg.getRc() == 0);
				}
			});
	}
}
