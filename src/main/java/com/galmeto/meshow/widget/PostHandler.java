package com.galmeto.meshow.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** The main-thread handler of {@link MessagePoster}: message 1000 runs the Runnable in obj. */
final class PostHandler extends Handler {
	PostHandler(byte unused) {
		super(Looper.getMainLooper());
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1000 && msg.obj instanceof Runnable) ((Runnable) msg.obj).run();
	}
}
