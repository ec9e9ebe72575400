/*
 * Shows the default image for a loaded page, but skips index photoNodes.size(), one past the last
 * photo, when isLastPage is set.
 */
package com.galmeto.meshow.main.mynamecard;

final class PhotoPageListener implements PositionListener {
	final PhotoScroller scroller;

    PhotoPageListener(PhotoScroller scroller) {
		this.scroller=scroller;
	}
    
	@Override
	public final void onLoadPage(int index) {
		if (scroller.isLastPage && index == scroller.photoNodes.size()){
			return;
		}
		PhotoScroller.showDefaultImage(scroller, index);
	}

}
