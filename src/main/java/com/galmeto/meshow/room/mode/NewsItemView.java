/*
 * Contract for a news feed row: it exposes its view, binds a ChatMessage or an AudioPlayer, and
 * takes a long-click listener and a bitmap.
 */
package com.galmeto.meshow.room.mode;

import android.graphics.Bitmap;
import android.view.View;

import com.galmeto.meshow.dynamic.AudioPlayer;

public interface NewsItemView {

	View getView();
	
	void setLongClickListener(View.OnLongClickListener listener);

	void bindDynamic(AudioPlayer audioPlayer);
	
	void bindMessage(ChatMessage message);

	void setImage(Bitmap bitmap);
}
