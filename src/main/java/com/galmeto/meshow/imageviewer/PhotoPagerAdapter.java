/*
 * Supplies ViewPager pages for a list of photos, inflating one page per position with a zoomable
 * photo view, a loading view and a save button. Bitmaps live in a map keyed by position that
 * starts with a null for each photo and is handed to every photo view through a tag. Pages whose
 * bitmap is already present show it at once; the image loader fetches the rest. The save listener
 * and the media-scan handler read this adapter's list, map and context. release() cancels pending
 * loads and, unless the viewer's intent says otherwise, recycles every bitmap and drops the map.
 */
package com.galmeto.meshow.imageviewer;

import com.galmeto.meshow.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.model.PhotoInfo;
import com.galmeto.meshow.util.image.ImageCache;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;
import com.galmeto.meshow.util.image.ImageLoader2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

final class PhotoPagerAdapter extends PagerAdapter
{
	ArrayList<PhotoInfo> photoList;
	Context context;
	/**
	 * Maps page position to its bitmap, where null means not yet loaded; release() sets the field
	 * itself to null when it recycles.
	 */
	HashMap<Integer, Bitmap> bitmaps;
	private ImageLoader2 imageLoader;
	private ImageCache imageCache;
	final NewPhotoViewer viewer;
	@SuppressLint("HandlerLeak")
	Handler handler = new MediaScanHandler(this);

	public PhotoPagerAdapter(NewPhotoViewer viewer, ArrayList<PhotoInfo> photoList, Context context)
	{
		this.viewer = viewer;
		this.photoList = photoList;
		this.context = context;
		bitmaps = new HashMap<Integer, Bitmap>();
		for (int i = 0; i < photoList.size(); i++)
		{
			bitmaps.put(i, null);
		}

		imageCache = new ImageCache("picture");
		imageCache.cacheStore = ImageCacheFactory.create(context);
		// The loader decodes at most the screen's short and long sides, and its displayer stores
		// results in the "picture" image cache.
		imageLoader = new ImageLoader(context, AppPaths.screenShortSide, AppPaths.screenLongSide);
		ImageDisplayer imageDisplayer = new ImageDisplayer(context, imageCache);
		imageLoader.setDisplayer(imageDisplayer);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = View.inflate(context, R.layout.photo_viewer_item, null);
		PhotoView photoView = (PhotoView) view.findViewById(R.id.photo_view);
		View save = view.findViewById(R.id.save_button);
		// String resource ids serve as tag keys for the views and state the photo view needs
		photoView.setTag(R.string.tag_loading_view, view.findViewById(R.id.loading_view));
		photoView.setTag(R.string.tag_save_button, save);
		photoView.setTag(R.string.tag_position,
				Integer.valueOf(position));
		photoView.setTag(R.string.tag_bitmaps, bitmaps);
		save.setOnClickListener(new PhotoClickListener(this, position));

		// A present, unrecycled bitmap is shown directly with the loading view hidden and the save
		// button visible; otherwise the loader fetches the URL into the photo view.
		if (bitmaps.get(position) != null
				&& !bitmaps.get(position).isRecycled()) {
			photoView.setImageBitmap(bitmaps.get(position));
			view.findViewById(R.id.loading_view)
					.setVisibility(View.GONE);
			view.findViewById(R.id.save_button)
					.setVisibility(View.VISIBLE);
		} else {
			imageLoader.display(photoList.get(position).getPhotoUrl(),
					photoView);
		}
		container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return view;
	}

	@Override
	public int getCount() {
		return photoList.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public final void release() {
		if (imageLoader != null) {
			imageLoader.getQueue().setCancelled(true);
			imageLoader = null;
		}
		// The "recycle" extra defaults to true; passing false keeps every bitmap alive and leaves
		// the map intact.
		boolean isRecycle = viewer.getIntent().getBooleanExtra("recycle",
				true);
		if (bitmaps != null && isRecycle) {
			Set<Map.Entry<Integer, Bitmap>> set = bitmaps.entrySet();
			Iterator<Map.Entry<Integer, Bitmap>> iterator = set.iterator();
			while (iterator.hasNext()) {
				Bitmap bitmap = iterator.next().getValue();
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
			bitmaps.clear();
			bitmaps = null;
		}
	}
}
