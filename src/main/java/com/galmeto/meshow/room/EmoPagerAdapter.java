/*
 * Supplies the emoticon pager's pages. The constructor lists the emoticon asset folder once and
 * works out how many pages of 28 the files fill. Each page is a 7-column GridView driven by an
 * EmoGridAdapter for that page index. Created pages are kept in a list and reused, and destroyItem
 * leaves them in place.
 */
package com.galmeto.meshow.room;

import android.content.Context;
import android.content.res.AssetManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.util.LogUtil;

import java.io.IOException;
import java.util.ArrayList;

final class EmoPagerAdapter extends PagerAdapter {
    private ArrayList pages;
    private Context context;
    private int pageCount;
    private String[] emoFiles;
    private final String logTag = "EmoPagerAdapter";
    final RoomEmoView emoView;

    EmoPagerAdapter(RoomEmoView emoview, Context context) {
        super();
        emoView = emoview;
        this.pages = new ArrayList();
        this.context = context;
        try {
            AssetManager manager = context.getResources().getAssets();
            emoFiles = manager.list("kktv/emo_static");
            // A missing listing counts as zero files.
            int count = emoFiles != null ? emoFiles.length : 0;
            LogUtil.logInfo(this.logTag, "count=" + count);
            // With no files there are no pages. Otherwise the count rounds up to whole pages of
            // 28, e.g. 60 files give 3 pages and 56 give 2.
            if (count == 0) {
                return;
            }

            // 每页28个表情
            this.pageCount = count % 28 == 0 ? count / 28 : count / 28 + 1;
            LogUtil.logVerbose(this.logTag, "pageCount = " + this.pageCount);
            return;
        } catch (IOException e) {
            // A listing failure leaves pageCount at 0, so the pager shows nothing.
            e.printStackTrace();
        }
    }

    public final void clearPages() {
        if (this.pages != null) {
            this.pages.clear();
        }

        // After clearing, the adapter reports no pages until it is rebuilt.
        this.pageCount = 0;
    }

    public final int getCount() {
        return this.pageCount;
    }

    public final boolean isViewFromObject(View view, Object object) {
        // The page object handed to the pager is the GridView itself.
        return view == object;
    }

    public final Object instantiateItem(View container, int position) {
        Object page = null;
        LogUtil.logVerbose(this.logTag, "instantiateItem:" + position);
        // List indexes follow creation order, so reuse by position holds when pages are first made
        // in the order 0, 1, 2 and so on.
        if (position < this.pages.size()) {
            page = this.pages.get(position);
        }

        if (page == null) {
            GridView gridView = new GridView(this.context);
            gridView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            gridView.setSelector(R.drawable.emo_grid_selector);
            // Seven columns by four rows fit the 28 names each page adapter holds.
            gridView.setNumColumns(7);
            int padding = (int) (AppPaths.density * ((float) 8));
            // 8dp padding on three sides, none at the bottom.
            gridView.setPadding(padding, padding, padding, 0);
            EmoGridAdapter adapter = new EmoGridAdapter(emoView, this.context, this.emoFiles, position);
            gridView.setOnItemClickListener(new EmoItemClickListener(this, adapter));
            gridView.setAdapter(adapter);
            ((ViewPager) container).addView(gridView);
            // Added to the pager and the list only on first creation; reused pages are not added
            // again.
            this.pages.add(gridView);
            page = gridView;
        }

        return page;
    }

    public final void destroyItem(View container, int position, Object object) {
        // Only logs; pages stay attached to the pager and in the list.
        LogUtil.logVerbose(this.logTag, "destroyItem:" + position);
    }
}
