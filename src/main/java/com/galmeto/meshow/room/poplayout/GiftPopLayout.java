/*
 * Shows up to three gifts from the first gift category as tappable images in a popup. The view is
 * inflated once by the first getView, which then fills the images; requestRefresh posts message 11
 * to a GiftPopHandler that refills them later. Taps go to GiftPopClickListener, which reads the
 * gift tag set here together with chatUser, tabType and sendListener. Images load through an
 * ImageLoader whose displayer uses a PNG cache named "gift".
 */
package com.galmeto.meshow.room.poplayout;

import com.galmeto.meshow.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.net.socket.ChatSender;
import com.galmeto.meshow.room.chat.RoomMember;
import com.galmeto.meshow.room.gift.Gift;
import com.galmeto.meshow.room.gift.GiftCategory;
import com.galmeto.meshow.room.gift.GiftManager;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.image.ImageCache;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;

public final class GiftPopLayout implements PopLayout {
	private final String logTag = "RoomGiftPop";
	/* package */View rootView;
	/**
	 * Handed unchanged to onGiftSend; nothing in this class changes it from 1.
	 */
	int tabType = 1;
	Context context;
	private ImageView giftImage1;
	private ImageView giftImage2;
	private ImageView giftImage3;
	private PopLayoutController popWindow;
	/**
	 * Taken from isPrivateChat; when true, tabSize counts one category fewer.
	 */
	private boolean excludeOne = false;
	private StockGiftInsufficientListener popCallback;
	private ImageLoader imageLoader;
	private long roomId;

	public GiftPopLayout(Context context, View anchorView, long roomId, boolean isPrivateChat) {
		this.roomId = roomId;
		this.context = context;
		excludeOne = isPrivateChat;
		// The layout owns its own controller on the anchor view, and release dismisses it.
		popWindow = new PopLayoutController(anchorView);
		// Target image size of 40 dp in pixels, e.g. 120 at density 3.
		imageLoader = new ImageLoader(this.context, (int) (40 * AppPaths.density));
		ImageCache cache = new ImageCache("gift");
		cache.compressFormat = Bitmap.CompressFormat.PNG;
		cache.cacheInterface = ImageCacheFactory.create(this.context);
		imageLoader.setDisplayer(new ImageDisplayer(this.context, cache));
	}

	/* package */RoomMember chatUser;

	@Override
	public View getView() {
		// Later calls return the same view without refilling, so refreshes go through
		// requestRefresh.
		if (rootView != null) {
			return rootView;
		}
		LogUtil.logInfo(logTag, "init View");
		rootView = LayoutInflater.from(context).inflate(R.layout.room_gift_pop, null);

		giftImage1 = (ImageView) rootView.findViewById(R.id.gift_image_1);
		giftImage2 = (ImageView) rootView.findViewById(R.id.gift_image_2);
		giftImage3 = (ImageView) rootView.findViewById(R.id.gift_image_3);
		// Must come after the findViewById calls because it dereferences the three image views.
		updateGiftList();
		return rootView;
	}

	/**
	 * Requires rootView to be inflated. tabSize is the category count, minus one when excludeOne
	 * is set; e.g. 4 categories in a private chat give 3. When tabSize <= 0 or isReady() returns
	 * true, only the loading view is shown and the images are left as they are.
	 */
	final void updateGiftList() {
		int tabSize = GiftManager.getInstance().getCategories().size() - (excludeOne ? 1 : 0);
		if (tabSize <= 0 || GiftManager.getInstance().isReady()) {
			rootView.findViewById(R.id.gift_loading).setVisibility(View.VISIBLE);
		} else {
			rootView.findViewById(R.id.gift_loading).setVisibility(View.GONE);
			LogUtil.logVerbose(logTag, "tabSize = " + tabSize);
			GiftCategory category = GiftManager.getInstance().getCategory(0);
			ArrayList<Gift> gifts = category.getGifts();
			// Lists of more than three gifts are sorted in place in Gift's natural order; shorter
			// lists keep their order.
			if(category.getGifts().size() > 3) {
				Collections.sort(gifts);
			}
			// Each image is filled only when the list is long enough; with fewer than three gifts,
			// the remaining images keep their earlier tag and picture, or no tag at all.
			if (gifts.size() > 0) {
				giftImage1.setTag(gifts.get(0));
				String animUrl = GiftManager.getInstance().getAnimUrl(gifts.get(0).getGiftId());
				imageLoader.displayImage(animUrl, giftImage1);
			}
			if (gifts.size() > 1) {
				giftImage2.setTag(gifts.get(1));
				String animUrl2 = GiftManager.getInstance().getAnimUrl(gifts.get(1).getGiftId());
				imageLoader.displayImage(animUrl2, giftImage2);
			}
			if (gifts.size() > 2) {
				giftImage3.setTag(gifts.get(2));
				String animUrl3 = GiftManager.getInstance().getAnimUrl(gifts.get(2).getGiftId());
				imageLoader.displayImage(animUrl3, giftImage3);
			}
			// One shared listener serves all three images; it tells them apart by their tags.
			giftImage1.setOnClickListener(itemClickListener);
			giftImage2.setOnClickListener(itemClickListener);
			giftImage3.setOnClickListener(itemClickListener);
		}
	}

	/**
	 * A no-argument Handler binds to the looper of the thread that builds this object, so
	 * refreshes run on that thread.
	 */
	private Handler handler = new GiftPopHandler(this);

	/**
	 * May be called from another thread; the refresh itself runs on the handler's thread.
	 */
	public final void requestRefresh() {
		Message msg = handler.obtainMessage(11);
		handler.sendMessage(msg);
	}

	public final void setChatUser(RoomMember chatUser) {
		this.chatUser = chatUser;
	}

	public final void setPopCallback(StockGiftInsufficientListener popCallback) {
		this.popCallback = popCallback;
	}

	/* package */GiftPopSendListener sendListener;

	public final void setSendListener(GiftPopSendListener listener) {
		this.sendListener = listener;
	}

	private ChatSender roomInfo;

	public final void setRoomInfo(ChatSender roomInfo) {
		this.roomInfo = roomInfo;
	}

	private View.OnClickListener itemClickListener = new GiftPopClickListener(this);

	@Override
	public void release() {
		// The send listener is cleared before dismissing, so later taps send nothing.
		this.sendListener = null;
		if (this.popWindow != null) {
			this.popWindow.dismiss();
		}
	}

	@Override
	public int getXOffset() {
		return 0;
	}

	@Override
	public int getYOffset() {
		// Example: 1920 - 269*3 = 1113 px at density 3.
		return AppPaths.screenLongSide - (int) (269 * AppPaths.density);
	}

	@Override
	public int getWidth() {
		// 200 dp, e.g. 600 px at density 3.
		return (int) (200 * AppPaths.density);
	}

	@Override
	public int getAnimationStyle() {
		// PopupWindow treats 0 as no animation.
		return 0;

	}

	@Override
	public Drawable getBackground() {
		return context.getResources().getDrawable(android.R.color.transparent);
	}

}
