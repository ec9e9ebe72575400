/*
 * Fills one page of the gift grid with up to eight gifts taken from the scroller's shared list.
 * Each icon loads through an image loader with its own PNG cache. Each row stores its Gift under a
 * keyed view tag so GiftItemClickListener can read it. The static GiftScroller.selectedGift and
 * scroller.giftImage decide which icon is drawn as checked. destroy must be called when the page
 * is dropped, to release the loader and clear its cache.
 */
package com.galmeto.meshow.room.poplayout;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.room.gift.Gift;
import com.galmeto.meshow.room.gift.GiftManager;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.image.ImageCache;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;
import com.galmeto.meshow.widget.SelectableCircleImageView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

final class GiftGridAdapter extends BaseAdapter
{
  final GiftScroller scroller;
  private final String TAG = "GiftAdapter";
  private List gifts;
  private ImageLoader imageLoader;
  private int count = 0;

  GiftGridAdapter(GiftScroller scroller, int page)
  {
    this.scroller = scroller;
    // each page holds 8 gifts
    int start = page * 8;
    List allGifts = scroller.gifts;
    // Example: 19 gifts on page 2 give start 16 and end 19, so count is 3. The end is clamped, so
    // the last page may be short. subList returns a view backed by scroller.gifts, not a copy.
    int end = Math.min(scroller.gifts.size(), 8 * (page + 1));
    LogUtil.logInfo("GiftAdapter", "subList = " + start + "->" + end);
    this.gifts = allGifts.subList(start, end);
    this.count = this.gifts.size();
    LogUtil.logInfo("GiftAdapter", "mCount = " + this.count);
    // Icons are requested at 40 dp, converted to pixels with the screen density.
    ImageLoader loader = new ImageLoader(scroller.context, (int)(40.0F * AppPaths.density));
    this.imageLoader = loader;
    ImageCache cache = new ImageCache("gift");
    cache.compressFormat = Bitmap.CompressFormat.PNG;
    cache.cacheDir = ImageCacheFactory.getCacheDir(scroller.context);
    loader.setImageDisplayer(new ImageDisplayer(scroller.context, cache));
  }

  @Override
  public final int getCount()
  {
    return this.count;
  }

  @Override
  public final Object getItem(int position)
  {
    // Rows are read straight from the gifts list in getView, so no item or id is exposed.
    return null;
  }

  @Override
  public final long getItemId(int position)
  {
    return 0L;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    LogUtil.logVerbose("GiftAdapter", "getView:" + position + " mSelectedGift=" + String.valueOf(GiftScroller.selectedGift));
    GiftViewHolder holder;
    // Views are inflated and wired only once. Recycled rows reuse the holder stored as the plain
    // view tag.
    if (convertView == null)
    {
      holder = new GiftViewHolder(this);
      convertView = LayoutInflater.from(this.scroller.context).inflate(R.layout.gift_item, null);
      holder.icon = ((SelectableCircleImageView)convertView.findViewById(R.id.gift_icon));
      holder.icon.setBorderWidth(1);
      int selectedColor = this.scroller.context.getResources().getColor(R.color.gift_selected_border);
      holder.icon.setSelectedBorderColor(selectedColor);
      int borderColor = this.scroller.context.getResources().getColor(R.color.gift_border);
      holder.icon.setBorderColor(borderColor);
      holder.badgeView = ((ImageView)convertView.findViewById(R.id.gift_badge));
      holder.nameView = ((TextView)convertView.findViewById(R.id.gift_name));
      holder.priceView = ((TextView)convertView.findViewById(R.id.gift_price));
      // There is one listener per inflated row. The gift it acts on comes from the keyed tag set
      // below on every bind, so recycled rows stay correct.
      convertView.setOnClickListener(new GiftItemClickListener(this));
      convertView.setTag(holder);
    }
    else
    {
      holder = (GiftViewHolder)convertView.getTag();
    }
    Gift gift = (Gift)this.gifts.get(position);
    convertView.setTag(R.string.gift_tag_key, gift);
    String url = GiftManager.getInstance().getAnimUrl(gift.getGiftId());
    this.imageLoader.loadImage(url, holder.icon);
    holder.nameView.setText(gift.getName());
    // The price line formats gift.getTimestamp() with the default locale's number format, so
    // grouping separators follow the device locale.
    holder.priceView.setText(((DecimalFormat)NumberFormat.getInstance()).format(gift.getTimestamp()));
    int k = gift.getCount();
    // A positive count shows the badge; zero or negative hides it.
    if ((k > 0) && (k != 0))
      holder.badgeView.setVisibility(View.VISIBLE);
    else
      holder.badgeView.setVisibility(View.GONE);
    // A gift is drawn checked only when it is the selected one and has no badge, so a gift with a
    // positive count never shows as selected. The checked icon is recorded so the next click can
    // uncheck it.
    if ((gift.equals(GiftScroller.selectedGift)) && (holder.badgeView.getVisibility() != View.VISIBLE))
    {
      holder.icon.setChecked(true);
      this.scroller.giftImage = holder.icon;
    }
    else
    {
      holder.icon.setChecked(false);
    }
    return convertView;
  }

  /**
   * Frees the image loader and empties its cache. GiftPagerAdapter.release calls this for each
   * page.
   */
  final void destroy()
  {
    LogUtil.logVerbose("GiftAdapter", "destroy");
    this.imageLoader.release();
    this.imageLoader.getCache().clear();
  }
}
