/*
 * Handles message 1 for its VideoChatImageLayer by cancelling any running image load and detaching
 * that layer's image view from its layout.
 */
package com.galmeto.meshow.room.mode;

import android.os.Handler;
import android.os.Message;

final class ClearImageHandler extends Handler {
	final VideoChatImageLayer owner;

	ClearImageHandler(VideoChatImageLayer video) {
		this.owner = video;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (this.owner.loadTask != null) {
				this.owner.loadTask.cancel(true);
			}

			if (this.owner.layout != null) {
				this.owner.layout.removeView(this.owner.imageView);
			}

			break;
		}
	}
}
