/*
 * Binds a news post with an audio clip to a row's views, and drives playback and the detail screen
 * from it. bindMessage fills the text views. For an item whose send state is 10, it replays the
 * stored playback state through this holder's PlayerCallback and installs the click listeners via
 * resetState. Any other send state shows the loading view and posts the state to the handler. The
 * item's retry limit carries the playback state between PlayerCallback and bindMessage. The
 * AudioPlayer passed in through bindDynamic may report to another holder's callback, so the
 * listener classes check who owns it before acting.
 */
package com.galmeto.meshow.room.mode;

import com.galmeto.meshow.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.dynamic.AudioPlayer;
import com.galmeto.meshow.dynamic.DynamicEmoManager;
import com.galmeto.meshow.dynamic.MessageDetailedImage;
import com.galmeto.meshow.dynamic.PlaybackCallback;
import com.galmeto.meshow.model.AnimPlayer;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.image.ImageLoader2;

public class DynamicItemHolder extends PurchasePanel {

	static final String TAG2 = DynamicItemHolder.class.getSimpleName();

	NewsMediaItem currentItem;

	/**
	 * Spins the play button one full turn every 5000 ms about its own center. The constructor
	 * makes it linear and endless, and PlayerCallback starts and clears it on closeView.
	 */
	RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

	AudioPlayer playerHandle;

	/**
	 * One callback per holder; the listeners compare the player's listener with this instance to
	 * tell whether the player is playing this holder's item.
	 */
	PlaybackCallback playCallback = new PlayerCallback(this);

	public DynamicItemHolder(Context context, Bitmap defaultIcon,
			DynamicEmoManager expressions, ImageLoader2 queue) {
		super(context, defaultIcon, expressions, queue);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setDuration(5000);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
	}

	@Override
	public final void bindMessage(ChatMessage item) {
		super.bindMessage(item);
		if (item instanceof NewsMediaItem) {
			this.currentItem = (NewsMediaItem) item;
			loadingView.clearAnimation();
			loadingView.setVisibility(View.INVISIBLE);
			giftBtn.setTag(currentItem);
			if (currentItem.getSendState() == 10) {
				if (playerHandle != null) {
					// onResume sets retry limit 2, onPrepare sets 1, and pause, stop and reset set
					// 3, so this restores the views to the item's last recorded playback state.
					if (currentItem.getRetryLimit() == 2) {
						playCallback.onResume();
					} else if (currentItem.getRetryLimit() == 1) {
						playCallback.onPrepare();
					} else {
						playCallback.onPause();
					}
				}
				resetState();
			} else {
				loadingView.setVisibility(View.VISIBLE);
				// Registers this holder as the item's listener while the post is not yet sent.
				currentItem.setListener(this);
				int state = currentItem.getSendState();
				// Hands the send state to the handler as arg1 of a what-1 message instead of
				// updating views here.
				Message msg = handler.obtainMessage(1, state, 0);
				handler.sendMessage(msg);
			}
			closeView.setImageResource(R.drawable.defaultIcon);
			hintView.setText(MeshowUtil.formatSecondsToMinute(currentItem.getMediaDuration()));
			balanceView.setText(MeshowUtil.formatCount(currentItem.getRewardCount()));
			tipView.setText(String.valueOf(currentItem.getCommentCount()));
			// The content is rendered with a size of 36 density-scaled units, for example 72 at
			// density 2.
			countView.setText(callback.getEditString((int) (36 * AppPaths.density), currentItem.getContent()));
			if (currentItem.isVisible()) {
				nameView.setVisibility(View.VISIBLE);
				nameView.setText(MeshowUtil.formatDateTime(context, currentItem.getPublishedTime()));
			} else {
				nameView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public final void resetState() {
		// Creates fresh listeners bound to this holder on each call and tags the gift button with
		// the current item.
		closeView.setOnClickListener(new PlayClickListener(this));
		coinBtn.setOnClickListener(clickListener);
		vipBtn.setOnClickListener(new DetailClickListener(this));
		giftBtn.setOnClickListener(new CommentClickListener(this));
		giftBtn.setTag(currentItem);
		giftBtn.setOnLongClickListener(longClickListener);
		rechargeBtn.setOnClickListener(new PlayToggleListener(this));
	}

	@Override
	public final void onReady() {
		giftBtn.setTag(currentItem);
		giftBtn.setOnLongClickListener(longClickListener);
		// Lets a tap on the loading view retry a failed send; RetryClickListener removes this
		// listener again once a retry starts.
		loadingView.setOnClickListener(new RetryClickListener(this));
	}

	@Override
	public final int getCount() {
		// Reports the item's news id as the count.
		return currentItem.getNewsId();
	}

	/**
	 * Stops this player if it is playing, copies the item's fields into a serializable AnimPlayer,
	 * and starts MessageDetailedImage with it under "userDynamic" and the toggle under "comment".
	 */
	public final void openDetailedImage(boolean toggle) {
		if (playerHandle != null && playerHandle.isPlaying()) {
			playerHandle.stop();
		}
		AnimPlayer animPlayer = new AnimPlayer();
		animPlayer.setRoomId(currentItem.getSource().getRoomId());
		animPlayer.setKey(currentItem.getSource().getKey());
		animPlayer.setCount(currentItem.getNewsId());
		animPlayer.setRoomName(currentItem.getContent());
		animPlayer.setTimeMs(currentItem.getPublishedTime());
		// Replaces the news id set above with the source's count, narrowed to int.
		animPlayer.setCount((int) currentItem.getSource().getCount());
		animPlayer.setHeight(currentItem.getCommentCount());
		animPlayer.setChannels(currentItem.getRewardCount());
		animPlayer.setLabel(currentItem.getPathPrefix() + currentItem.getSubtitle());
		animPlayer.setPath(currentItem.getPathPrefix() + currentItem.getSubtitle());
		animPlayer.setTag(currentItem.getPathPrefix() + currentItem.getHeadline());
		// Replaces the source key set above, so the record's key is the path prefix plus the
		// footnote.
		animPlayer.setKey(currentItem.getPathPrefix() + currentItem.getFootnote());
		animPlayer.setQuality(0);
		animPlayer.setLevel(currentItem.getMediaType());
		animPlayer.setDuration(currentItem.getMediaDuration());
		// The audio location is the media path joined to the media URL, the same string
		// PlayToggleListener plays.
		animPlayer.setSummary(currentItem.getMediaPath() + currentItem.getMediaUrl());
		animPlayer.setAlbum(currentItem.getSource().getAlbum());
		Intent intent = new Intent(context, MessageDetailedImage.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("userDynamic", animPlayer);
		intent.putExtra("comment", toggle);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
	public final void bindDynamic(AudioPlayer player) {
		// Only stored here; the listener classes read it through the package-visible field.
		this.playerHandle = player;
	}

	@Override
	public final void setLongClickListener(View.OnLongClickListener onLongClickListener) {
		this.longClickListener = onLongClickListener;
	}
}
