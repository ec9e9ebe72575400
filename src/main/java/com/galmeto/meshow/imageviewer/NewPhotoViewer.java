/*
 * Builds a black ViewPager in code, hands the photo list to PhotoPagerAdapter with this activity
 * as a listener, and tracks the visible page in mCurPhotoIdx through the page-change callbacks;
 * the adapter is released in onDestroy.
 */
package com.galmeto.meshow.imageviewer;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.galmeto.meshow.model.PhotoInfo;

import java.util.ArrayList;

/**
 * Shows photos full screen, one a page. Extras: "photos" (ArrayList of PhotoInfo), "viewStart"
 * (the first page) and "recycle" (false keeps the bitmaps when the viewer closes).
 */
public class NewPhotoViewer extends Activity implements ViewPager.OnPageChangeListener {
	int mCurPhotoIdx;
	private PhotoPagerAdapter adapter;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<PhotoInfo> photos = (ArrayList<PhotoInfo>) getIntent().getSerializableExtra("photos");
		// With no photos the activity closes before any view exists, so adapter stays null, which
		// onDestroy checks.
		if (photos == null || photos.isEmpty()) {
			finish();
			return;
		}
		// Clamps the start page into the list: with 5 photos, a viewStart of 9 becomes 4 and -3
		// becomes 0.
		mCurPhotoIdx = Math.max(0, Math.min(getIntent().getIntExtra("viewStart", 0), photos.size() - 1));
		ViewPager pager = new ViewPager(this);
		pager.setBackgroundColor(Color.BLACK);
		adapter = new PhotoPagerAdapter(this, photos, this);
		pager.setAdapter(adapter);
		pager.setCurrentItem(mCurPhotoIdx);
		pager.setOnPageChangeListener(this);
		setContentView(pager);
	}

	@Override
	public void onPageSelected(int position) {
		mCurPhotoIdx = position;
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	protected void onDestroy() {
		if (adapter != null) adapter.release();
		super.onDestroy();
	}
}
