package com.galmeto.meshow.call;

import com.galmeto.meshow.R;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.widget.ImageLoaderManager;

/**
 * The actor's incoming one-to-one call: the caller's portrait and name with accept and refuse.
 * Shown by ReceiveCallActivity and by the CallFloatDialog overlay; the listener acts on the buttons
 * and closes the host.
 */
public class CallReceiveView extends LinearLayout implements View.OnClickListener {
	private final ImageView avatar;
	private final TextView title;
	private final Button accept;
	private final Button refuse;
	private CallReceiveListener listener;
	private CallExtra extra;

	public CallReceiveView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.parseColor("#CC000000"));
		avatar = new ImageView(context);
		int size = MeshowUtil.dpToPx(context, 90);
		addView(avatar, new LayoutParams(size, size));
		title = new TextView(context);
		title.setTextColor(Color.WHITE);
		title.setGravity(Gravity.CENTER);
		addView(title);
		LinearLayout buttons = new LinearLayout(context);
		accept = new Button(context);
		accept.setId(R.id.oto_call_accept);
		accept.setText(R.string.oto_call_accept);
		refuse = new Button(context);
		refuse.setId(R.id.oto_call_refuse);
		refuse.setText(R.string.oto_call_refuse);
		buttons.addView(refuse);
		buttons.addView(accept);
		addView(buttons);
		accept.setOnClickListener(this);
		refuse.setOnClickListener(this);
	}

	public final void setListener(CallReceiveListener listener) {
		this.listener = listener;
	}

	public final void setCallExtra(CallExtra extra) {
		this.extra = extra;
		if (extra == null)
			return;
		title.setText(getContext().getString(R.string.oto_call_incoming, extra.nickname));
		ImageLoaderManager.getInstance().displayImage(extra.portrait, R.drawable.default_avatar, avatar);
	}

	public final CallExtra getCallExtra() {
		return extra;
	}

	public final void show() {
		setVisibility(VISIBLE);
		accept.setEnabled(extra != null && !extra.pending);
		refuse.setEnabled(extra != null && !extra.pending);
	}

	@Override
	public void onClick(View v) {
		if (extra == null || listener == null || extra.pending)
			return;
		// One answer per call: the buttons stay off until the server has answered.
		extra.pending = true;
		show();
		if (v == accept)
			listener.onAccept(extra);
		else
			listener.onRefuse(extra);
	}

	/** The caller cancelled (7054). */
	public final void onCallCancelled() {
		MeshowUtil.showToast(getContext(), R.string.oto_call_cancelled);
		close();
	}

	/** The server answered the accept (40008006): on success the call room opens. */
	public final void onApplyResult(boolean ok) {
		if (extra != null && extra.pending && listener != null) {
			if (ok)
				listener.onAccepted(getContext(), extra);
			close();
		}
	}

	/** Another place shows the call now (7055). */
	public final void onCallEnded() {
		close();
	}

	/** The call timed out (7052). */
	public final void onCallPassed() {
		close();
	}

	private void close() {
		if (listener != null)
			listener.onClose();
	}
}
