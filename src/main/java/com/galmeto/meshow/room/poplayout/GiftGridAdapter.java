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

/**
 * One pager page: a grid of at most 8 gifts sliced from scroller.gifts.
 */
final class GiftGridAdapter extends BaseAdapter
{
  final GiftScroller scroller;
  private final String TAG = "GiftAdapter";
  private List gifts;
  private ImageLoader imageLoader;
  private int count = 0;

  GiftGridAdapter(GiftScroller paramGiftScroller, int paramInt)
  {
    this.scroller = paramGiftScroller;
    // each page holds 8 gifts
    int i = paramInt * 8;
    List localList = paramGiftScroller.gifts;
    // The last page may be short. For example, page 2 of 19 gifts gives subList(16, 19), which is
    // 3 items. A start past the list size throws.
    int j = Math.min(paramGiftScroller.gifts.size(), 8 * (paramInt + 1));
    LogUtil.logInfo("GiftAdapter", "subList = " + i + "->" + j);
    // This is a view onto scroller.gifts, not a copy.
    this.gifts = localList.subList(i, j);
    this.count = this.gifts.size();
    LogUtil.logInfo("GiftAdapter", "mCount = " + this.count);
    // The loader is sized for 40dp icons, and its cache stores PNGs under the shared cache
    // directory.
    ImageLoader localImageLoader = new ImageLoader(paramGiftScroller.context, (int)(40.0F * AppPaths.density));
    this.imageLoader = localImageLoader;
    ImageCache localImageCache = new ImageCache("gift");
    localImageCache.compressFormat = Bitmap.CompressFormat.PNG;
    localImageCache.cacheDir = ImageCacheFactory.getCacheDir(paramGiftScroller.context);
    localImageLoader.setImageDisplayer(new ImageDisplayer(paramGiftScroller.context, localImageCache));
  }

  @Override
  public final int getCount()
  {
    return this.count;
  }

  @Override
  public final Object getItem(int paramInt)
  {
    return null;
  }

  @Override
  public final long getItemId(int paramInt)
  {
    return 0L;
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    LogUtil.logVerbose("GiftAdapter", "getView:" + paramInt + " mSelectedGift=" + String.valueOf(GiftScroller.selectedGift));
    GiftViewHolder localGiftViewHolder;
    // The holder and click listener are attached once per row view. The listener reads the gift
    // from the tag, so recycled rows report their current gift.
    if (paramView == null)
    {
      localGiftViewHolder = new GiftViewHolder(this);
      paramView = LayoutInflater.from(this.scroller.context).inflate(R.layout.gift_item, null);
      localGiftViewHolder.icon = ((SelectableCircleImageView)paramView.findViewById(R.id.gift_icon));
      localGiftViewHolder.icon.setBorderWidth(1);
      int i = this.scroller.context.getResources().getColor(R.color.gift_selected_border);
      localGiftViewHolder.icon.setSelectedBorderColor(i);
      int j = this.scroller.context.getResources().getColor(R.color.gift_border);
      localGiftViewHolder.icon.setBorderColor(j);
      localGiftViewHolder.badgeView = ((ImageView)paramView.findViewById(R.id.gift_badge));
      localGiftViewHolder.nameView = ((TextView)paramView.findViewById(R.id.gift_name));
      localGiftViewHolder.priceView = ((TextView)paramView.findViewById(R.id.gift_price));
      paramView.setOnClickListener(new GiftItemClickListener(this));
      paramView.setTag(localGiftViewHolder);
    }
    else
    {
      localGiftViewHolder = (GiftViewHolder)paramView.getTag();
    }
    Gift localGift = (Gift)this.gifts.get(paramInt);
    // Re-tagged on every bind because row views are recycled across positions.
    paramView.setTag(R.string.gift_tag_key, localGift);
    String str = GiftManager.getInstance().getAnimUrl(localGift.getGiftId());
    this.imageLoader.loadImage(str, localGiftViewHolder.icon);
    localGiftViewHolder.nameView.setText(localGift.getName());
    // Shows getTimestamp() in the default locale's number format, e.g. 12345 as "12,345" in
    // English.
    localGiftViewHolder.priceView.setText(((DecimalFormat)NumberFormat.getInstance()).format(localGift.getTimestamp()));
    int k = localGift.getCount();
    // A positive count shows the badge (0 = VISIBLE); zero or negative hides it (8 = GONE).
    if ((k > 0) && (k != 0))
      localGiftViewHolder.badgeView.setVisibility(0);
    else
      localGiftViewHolder.badgeView.setVisibility(8);
    // The selected gift is checked only when its badge isn't shown. Its icon is remembered so the
    // next selection can uncheck it.
    if ((localGift.equals(GiftScroller.selectedGift)) && (localGiftViewHolder.badgeView.getVisibility() != View.VISIBLE))
    {
      localGiftViewHolder.icon.setChecked(true);
      this.scroller.giftImage = localGiftViewHolder.icon;
    }
    else
    {
      localGiftViewHolder.icon.setChecked(false);
    }
    return paramView;
  }

  /**
   * Releases the loader, then empties its image cache.
   */
  final void destroy()
  {
    LogUtil.logVerbose("GiftAdapter", "destroy");
    this.imageLoader.release();
    this.imageLoader.getCache().clear();
  }
}
