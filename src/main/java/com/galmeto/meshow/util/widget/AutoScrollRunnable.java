/*
 * Each run advances a CustomViewPager one page and wraps from the last page back to page 0. It
 * then calls onPageChanged and reposts itself on the pager's handler after the pager's interval,
 * until the run count reaches the pager's limit.
 */
package com.galmeto.meshow.util.widget;

/**
 * @ Timer 自动执行轮播图片
 * 
 */
final class AutoScrollRunnable implements Runnable {
	AutoScrollRunnable(CustomViewPager pager) {
		this.pager = pager;
	}

	@Override
	public final void run() {
		if (pager.autoScrollCount < pager.maxAutoScrollCount) {
			if (pager.getCurrentItem() == pager.pageCount - 1) {
				pager.setCurrentItem(0);
			} else {
				pager.setCurrentItem(1 + pager.getCurrentItem());
			}
			pager.onPageChanged();
			pager.autoScrollHandler.postDelayed(this, pager.autoScrollInterval);
			pager.autoScrollCount++;
		} else {
			// At the limit, auto play is stopped and started again instead of being reposted.
			pager.stopAutoPlay();
			pager.startAutoPlay();
		}
	}
	final CustomViewPager pager;

}
