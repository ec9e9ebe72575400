/*
 * Binds one page of up to six gifts from the scroller's list to the cells of a gift grid. Each
 * cell shows an icon loaded from GiftManager's getAnimUrl for the gift id, the gift name, and a
 * price or expiry line. A badge is shown for gifts with a positive count. The static
 * HDGiftScroller.selectedGift decides which cell gets the selected background, and
 * GiftClickListener changes that selection after reading the gift from the cell's tag.
 */
package com.galmeto.meshow.room.poplayout;

import com.galmeto.meshow.R;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.room.gift.Gift;
import com.galmeto.meshow.room.gift.GiftManager;
import com.galmeto.meshow.room.gift.TimedGift;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.image.ImageCache;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;

import java.util.List;
import java.util.Locale;

final class HDGiftGridAdapter extends BaseAdapter {
    private final String tag = "GiftAdapter";
    private int count = 0;
    private List gifts;
    private ImageLoader imageLoader;
    final HDGiftScroller scroller;

    HDGiftGridAdapter(HDGiftScroller owner, int page) {
        super();
        this.scroller = owner;
        // Page p covers indices p*6 up to, but not including, (p+1)*6, cut off at the list end.
        // With 14 gifts, page 2 gives 12->14, which is two cells. page*6 must not exceed the list
        // size, or subList throws.
        int start = page * 6, end = Math.min(owner.gifts.size(), (page + 1) * 6);
        LogUtil.logInfo(tag, "subList = " + start + "->" + end);
        gifts = owner.gifts.subList(start, end);
        // count is fixed here, so getCount does not follow later changes to the scroller's list.
        count = gifts.size();
        LogUtil.logInfo(tag, "mCount = " + count);
        // Each page builds its own loader and "gift" image cache. The size argument is 40 times
        // the density, for example 120 at density 3.0.
        imageLoader = new ImageLoader(owner.context, (int) (40.0F * AppPaths.density));
        ImageCache imageCache = new ImageCache("gift");
        imageCache.compressFormat = Bitmap.CompressFormat.PNG;
        imageCache.memCacheSize = ImageCacheFactory.getMemCacheSize(owner.context);
        imageLoader.setImageDisplayer(new ImageDisplayer(owner.context, imageCache));
    }

    public final int getCount() {
        return count;
    }

    /**
     * Returns null; cells get their Gift from the gifts list and the keyed view tag instead.
     */
    public final Object getItem(int position) {
        return null;
    }

    public final long getItemId(int position) {
        return 0;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        LogUtil.logVerbose(tag, "getView:" + position + " mSelectedGift=" + HDGiftScroller.selectedGift);
        HDGiftViewHolder holder;
        View view;
        // A new cell gets its holder and click listener once. A recycled cell keeps both and only
        // has its contents rebound below.
        if (convertView == null) {
            holder = new HDGiftViewHolder(this);
            view = LayoutInflater.from(scroller.context).inflate(R.layout.gift_item, null);
            holder.rootView = view.findViewById(R.id.gift_item_bg);
            holder.icon = (ImageView) view.findViewById(R.id.gift_icon);
            holder.badge = (ImageView) view.findViewById(R.id.gift_badge);
            holder.name = (TextView) view.findViewById(R.id.gift_name);
            holder.price = (TextView) view.findViewById(R.id.gift_price);
            view.setOnClickListener(new GiftClickListener(this));
            view.setTag(holder);
        } else {
            view = convertView;
            // getTag() with no key returns the holder, which is separate from the gift stored
            // under R.string.gift_tag.
            holder = (HDGiftViewHolder) convertView.getTag();
        }
        Gift gift = (Gift) gifts.get(position);
        // the click listener reads the gift back from this tag
        view.setTag(R.string.gift_tag, gift);
        String animUrl = GiftManager.getInstance().getAnimUrl(gift.getGiftId());
        imageLoader.loadImage(animUrl, holder.icon);
        holder.name.setText(gift.getName());
        if (gift instanceof TimedGift) {
            holder.price.setTextColor(scroller.context.getResources().getColor(R.color.timed_gift_text));
            holder.price.setText(scroller.context.getString(R.string.timed_gift_prefix) + ((TimedGift) gift).getExpiresAt());
        } else {
            holder.price.setTextColor(scroller.context.getResources().getColor(
                            R.color.gift_price_text));
            TextView textView = holder.price;
            StringBuilder sb = new StringBuilder();
            long timestamp = gift.getTimestamp();
            String timestampStr;
            // values from 50000 on are shown in units of 10000
            if (timestamp >= 50000L) {
                if (timestamp % 10000L == 0) {
                    timestampStr = scroller.context.getString(R.string.price_wan, String
                            .valueOf(timestamp / 10000L));
                } else {
                    // Locale.US forces a '.' separator so Float.parseFloat can read the string
                    // back. For example, 123456 gives 12.3456, which is formatted as "12.3".
                    String price = String.format(Locale.US, "%.1f", timestamp
                            / 10000.0F);
                    // Rounding can yield a whole number: 99999 gives "10.0" and is shown as 10.
                    // 55000 gives "5.5" and keeps its decimal.
                    if (Float.parseFloat(price) == (int) Float.parseFloat(price)) {
                        timestampStr = scroller.context.getString(R.string.price_wan, (int) Float
                                .parseFloat(price));
                    } else {
                        timestampStr = scroller.context.getString(R.string.price_wan, price);
                    }
                }
            } else {
                // Values below 50000 are shown as they are, so 3000 stays "3000".
                timestampStr = String.valueOf(timestamp);
            }
            textView.setText(sb.append(timestampStr).append(scroller.context.getString(R.string.price_unit)).toString());
        }
        int belong = gift.getCount();
        // Both branches set visibility, because a recycled cell may still show the previous gift's
        // badge.
        if (belong <= 0 ? false : true) {
            holder.badge.setVisibility(View.VISIBLE);
        } else {
            holder.badge.setVisibility(View.GONE);
        }
        // A badged gift never gets the selected background. This matches the click listener, which
        // opens a chat room for it instead of selecting it. The transparent branch also clears
        // highlights left on recycled cells.
        if (!gift.equals(HDGiftScroller.selectedGift) || holder.badge.getVisibility() == View.VISIBLE) {
            holder.rootView.setBackgroundColor(scroller.context.getResources().getColor(
                            android.R.color.transparent));
        } else {
            holder.rootView.setBackgroundResource(R.drawable.gift_selected_bg);
        }
        return view;
    }
}
