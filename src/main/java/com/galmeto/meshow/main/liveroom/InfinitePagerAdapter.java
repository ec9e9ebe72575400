/*
 * Feeds a looping pager: all Integer.MAX_VALUE positions map onto the banner's reused image views
 * modulo count.
 */
package com.galmeto.meshow.main.liveroom;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

final class InfinitePagerAdapter extends PagerAdapter {
    final BannerView banner;

    private InfinitePagerAdapter(BannerView banner) {
        this.banner = banner;
    }

    /**
     * The byte argument is ignored; this constructor only forwards to the private one.
     */
    InfinitePagerAdapter(BannerView banner, byte unused) {
        this(banner);
    }

    @Override
    public final Object instantiateItem(View container, int position) {
        // Example: with count 4, position 402 maps to view 2. With count 0 the index stays 0,
        // which avoids a division by zero.
        int realPosition = 0;
        if (this.banner.count > 0) {
            realPosition = position % this.banner.count;
        }
        // The same view may still be attached from another position, so it is removed before being
        // added again at index 0.
        try {
            ((ViewPager) container).removeView((View) this.banner.imageViews.get(realPosition));
            ((ViewPager) container).addView((View) this.banner.imageViews.get(realPosition), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.banner.imageViews.get(realPosition);
    }

    /**
     * Views are left attached here; instantiateItem detaches and reattaches them as positions come
     * around.
     */
    @Override
    public final void destroyItem(View container, int position, Object object) {
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object ? true : false;
    }

    // effectively endless so the banners can loop
    @Override
    public final int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public final int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE, so every page is re-instantiated on
        // notifyDataSetChanged.
        return -2;
    }
}
