/*
 * Binds a MediaNewsItem into the inherited PurchasePanel views and wires its click handlers.
 * bindMessage splits on the item state: in state 10 it shows the remote thumbnail and calls
 * resetState to attach the play, detail, comment and long-click listeners. In any other state it
 * shows the loading view, registers this view as the item's listener, posts message 1 with the
 * send state to the inherited handler and shows a local preview. onReady then attaches only the
 * long-click and retry listeners. openDetail copies the item's fields into an AnimPlayer and
 * starts MessageDetailedImage with it.
 */
package com.galmeto.meshow.room.mode;

import com.galmeto.meshow.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.dynamic.AudioPlayer;
import com.galmeto.meshow.dynamic.DynamicEmoManager;
import com.galmeto.meshow.dynamic.MessageDetailedImage;
import com.galmeto.meshow.model.AnimPlayer;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.image.ImageLoader2;

public class DynamicImageItemView extends PurchasePanel {
	private static final String TAG3 = DynamicImageItemView.class
			.getSimpleName();
	MediaNewsItem mediaItem;
	AudioPlayer playerHelper;

	public DynamicImageItemView(Context c, Bitmap defBmp, DynamicEmoManager emo, ImageLoader2 userInfo) {
		super(c, defBmp, emo, userInfo);
	}
	
	@Override
	public final void bindMessage(ChatMessage item) {
		super.bindMessage(item);

		// Messages of other types get only the base binding, and mediaItem keeps whatever item it
		// held before.
		if (item instanceof MediaNewsItem) {
			this.mediaItem = ((MediaNewsItem) item);
			this.loadingView.clearAnimation();
			this.loadingView.setVisibility(View.INVISIBLE);
			this.giftBtn.setTag(this.mediaItem);
			this.iconView.setVisibility(View.VISIBLE);
			if (this.mediaItem.getState() == 10) {
				// Without a headline a built-in video placeholder is shown; otherwise the
				// thumbnail URL is pathPrefix followed by headline.
				if (TextUtils.isEmpty(this.mediaItem.getHeadline()))
					this.thumbView
							.setBackgroundResource(R.drawable.dynamic_video_default);
				else {
					this.userInfo.loadImage(this.mediaItem
							.getPathPrefix() + this.mediaItem.getHeadline(),
							this.thumbView);
				}

				resetState();
			} else {
				this.loadingView.setVisibility(View.VISIBLE);
				this.mediaItem.setListener(this);
				int sendState = this.mediaItem.getSendState();
				// arg1 carries the item's current send state into the handler's what=1 case.
				Message msg = this.handler.obtainMessage(
						1, sendState, 0);
				this.handler.sendMessage(msg);

				// Extra 0 is read as a local file path and decoded on the calling thread; if
				// decoding fails, createFromPath gives null and the image is cleared.
				this.thumbView.setImageDrawable(BitmapDrawable
						.createFromPath(this.mediaItem.getExtra(0)));
			}

			this.hintView.setVisibility(View.GONE);
			this.arrowView.setVisibility(View.GONE);
			this.balanceView.setText(MeshowUtil.formatCount(this.mediaItem.getRewardCount()));
			this.tipView.setText(String.valueOf(this.mediaItem.getCommentCount()));
			// The first argument is 36 scaled by AppPaths.density and truncated to int, e.g. 72 at
			// density 2.0, or 94 at 2.625 where 94.5 is cut down.
			this.countView.setText(this.callback.getEditString(
					(int) (36.0F * AppPaths.density),
					this.mediaItem.getContent()));

			// The formatted publish time is shown only when the item reports itself visible;
			// otherwise the name view is removed from layout.
			if (this.mediaItem.isVisible()) {
				this.nameView
						.setVisibility(View.VISIBLE);
				this.nameView
						.setText(MeshowUtil.formatDateTime(
								context, this.mediaItem.getPublishedTime()));
			} else
				this.nameView
						.setVisibility(View.GONE);
		}
	}

	@Override
	public final void resetState() {
		// Each call makes new listener objects; giftBtn gets the item as its tag plus whatever
		// listener setLongClickListener stored, which may still be null.
		this.thumbView.setOnClickListener(new PlayVideoClickListener(this));
		this.coinBtn.setOnClickListener(this.clickListener);
		this.vipBtn.setOnClickListener(new OpenDetailClickListener(this));
		this.giftBtn.setOnClickListener(new ImageItemCommentClickListener(this));
		this.giftBtn.setTag(this.mediaItem);
		this.giftBtn.setOnLongClickListener(longClickListener);
	}

	@Override
	public final void onReady() {
		// Unlike resetState, this wires only the long-click and the retry action on loadingView,
		// not play, detail or comment.
		giftBtn.setTag(this.mediaItem);
		giftBtn.setOnLongClickListener(longClickListener);
		this.loadingView.setOnClickListener(new RetryUploadClickListener(this));
	}

	@Override
	public final void bindDynamic(AudioPlayer helper) {
		this.playerHelper = helper;
	}

	@Override
	public final int getCount() {
		// The count reported for this view is the news id.
		return this.mediaItem.getNewsId();
	}

	public final void openDetail(boolean focusComment) {
		// Any audio that is playing is stopped before the detail screen is opened.
		if ((this.playerHelper != null) && (this.playerHelper.isPlaying())) {
			this.playerHelper.stop();
		}

		// Some setters run twice: setKey first gets the source key and later pathPrefix plus
		// footnote, and setDuration first gets the news id and later the media duration, so only
		// the later values stay in the record.
		AnimPlayer record = new AnimPlayer();

		record.setRoomId(this.mediaItem.getSource().getRoomId());
		record.setKey(this.mediaItem.getSource().getKey());
		record.setDuration(this.mediaItem.getNewsId());
		record.setRoomName(this.mediaItem.getContent());
		record.setTimeMs(this.mediaItem.getPublishedTime());
		record.setCount((int) this.mediaItem.getSource().getCount());
		record.setHeight(this.mediaItem.getCommentCount());
		record.setChannels(this.mediaItem.getRewardCount());
		record.setLabel(this.mediaItem.getPathPrefix()
				+ this.mediaItem.getSubtitle());
		record.setPath(this.mediaItem.getPathPrefix()
				+ this.mediaItem.getSubtitle());
		record.setTag(this.mediaItem.getPathPrefix()
				+ this.mediaItem.getHeadline());
		record.setKey(this.mediaItem.getPathPrefix()
				+ this.mediaItem.getFootnote());
		record.setQuality(0);
		record.setLevel(this.mediaItem.getMediaType());
		record.setDuration(this.mediaItem.getMediaDur());
		record.setSummary(this.mediaItem.getMediaPath()
				+ this.mediaItem.getMediaUrl());
		record.setAlbum(this.mediaItem.getSource().getAlbum());

		Intent intent = new Intent(this.context, MessageDetailedImage.class);
		Bundle bd = new Bundle();
		// The record goes in as a Serializable under "userDynamic", and focusComment goes in as
		// the boolean extra "comment".
		bd.putSerializable("userDynamic", record);
		intent.putExtra("comment", focusComment);
		intent.putExtras(bd);
		this.context.startActivity(intent);
	}


	@Override
	public final void setLongClickListener(
			View.OnLongClickListener longClickListener) {
		// Has to be called before resetState or onReady, because those two read this field when
		// wiring giftBtn.
		this.longClickListener = longClickListener;
	}
}
