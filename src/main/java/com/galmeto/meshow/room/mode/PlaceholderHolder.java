/*
 * A row view that only shows an inflated placeholder layout. Binding a message or an image just
 * logs an error, and the player and long-click hooks do nothing.
 */
package com.galmeto.meshow.room.mode;

import com.galmeto.meshow.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import com.galmeto.meshow.dynamic.AudioPlayer;
import com.galmeto.meshow.util.LogUtil;

public class PlaceholderHolder implements NewsItemView {
	
	private static final String TAG = PlaceholderHolder.class.getSimpleName();
	private View view;

	/**
	 * Inflated with no parent, so the layout's root layout parameters are not applied here.
	 */
	PlaceholderHolder(Context context) {
		view = LayoutInflater.from(context).inflate(R.layout.placeholder,
				null);
	}

	@Override
	public final void bindMessage(ChatMessage item) {
		LogUtil.logError(TAG, "should not call this method setContent");
	}

	@Override
	public final View getView() {
		return view;
	}

	@Override
	public final void setImage(Bitmap bitmap) {
		LogUtil.logError(TAG, "should not call this method updateAvatar");
	}

	@Override
	public final void bindDynamic(AudioPlayer player) {
		
	}

	@Override
	public final void setLongClickListener(View.OnLongClickListener onLongClickListener) {

	}
}
