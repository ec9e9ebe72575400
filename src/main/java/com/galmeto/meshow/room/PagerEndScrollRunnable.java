/*
 * Runnable that calls ViewPagerCompat.access$4600 on the pager and then updatePages, in that
 * order.
 */
package com.galmeto.meshow.room;

final class PagerEndScrollRunnable implements Runnable {
	final ViewPagerCompat pager;

	PagerEndScrollRunnable(ViewPagerCompat viewPagerCompat) {
		this.pager = viewPagerCompat;
	}

	@Override
	public final void run() {
		ViewPagerCompat.access$4600(this.pager);
		this.pager.updatePages();
	}
}
