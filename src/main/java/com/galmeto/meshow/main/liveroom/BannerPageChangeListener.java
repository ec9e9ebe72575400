/*
 * Keeps the banner's dot indicator in step with the looping pager. It reads the indicator from the
 * pager's tag and folds the raw page position back into the range 0..count-1.
 */
package com.galmeto.meshow.main.liveroom;

import com.galmeto.meshow.util.widget.CustomIndicator;
import com.galmeto.meshow.util.widget.CustomViewPager;
import com.galmeto.meshow.util.widget.OnPageSelectListener;

final class BannerPageChangeListener implements OnPageSelectListener {
    final BannerView banner;

    BannerPageChangeListener(BannerView banner) {
        this.banner = banner;
    }

    @Override
    public final void onPageSelected(CustomViewPager pager, int position) {
        // Guards the modulo, since a count of 0 would divide by zero. Example: with 3 banners,
        // position 301 selects dot 301 % 3 = 1.
        if (this.banner.count != 0) {
            ((CustomIndicator) pager.getTag()).setSelection(position % this.banner.count);
        }
    }
}
