/*
 * Feeds one page of the emoticon grid. From the full asset file list it keeps only its page's
 * names, up to 28, and builds 30dp image cells. Each cell shows a bitmap from the emo view's
 * shared cache, keyed by position across all pages, or starts an EmoBitmapLoadTask to load and
 * cache it.
 */
package com.galmeto.meshow.room;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galmeto.meshow.AppPaths;

import java.util.ArrayList;

class EmoGridAdapter extends BaseAdapter {
    Context context;
    private int count;
    private ArrayList emoNames;
    private final int pageSize;
    private int pageIndex;
    private final String logTag;
    final RoomEmoView emoView;

    public Object getItem(int position) {
        return this.getEmoName(position);
    }

    EmoGridAdapter(RoomEmoView emoview, Context context, String[] files, int page) {
        super();
        this.emoNames = new ArrayList();
        this.logTag = EmoGridAdapter.class.getSimpleName();
        this.emoView = emoview;
        this.pageSize = 28;
        this.context = context;
        this.pageIndex = page;
        int position = page * this.pageSize;
        // For example, page 2 takes positions 56 to 83, cut short at the list's end. With 60 files
        // it keeps 56 to 59, four names, and a negative page keeps none.
        for(; position < (page + 1) * this.pageSize && position >= 0 && position < files.length; ++position) {
        	emoNames.add(files[position]);
        }
        // Fixed at construction, so later list changes never alter the cell count.
        this.count = this.emoNames.size();
    }

    public int getCount() {
        return this.count;
    }

    public final String getEmoName(int position) {
        String emoName;
        // Out-of-range positions return null, which the click listener logs.
        if (position >= 0 && position < this.count) {
            emoName = (String) this.emoNames.get(position);
        } else {
            emoName = null;
        }

        return emoName;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            ImageView emptyView = new ImageView(this.context);
            // 30dp scaled by screen density, e.g. density 2 gives 60 pixels.
            int emoSize = (int) (AppPaths.density * ((float) 30));
            emptyView.setMaxHeight(emoSize);
            emptyView.setMinimumHeight(emoSize);
            emptyView.setMaxWidth(emoSize);
            emptyView.setMinimumWidth(emoSize);
            convertView = emptyView;
        }

        ImageView contentView = (ImageView) convertView;
        //------------------根据位置加载assets中的图片------------------
        String fileName = "kktv/emo_static/" + ((String) this.emoNames.get(position));
        // Converts to the overall index the load task caches under, e.g. cell 3 on page 1 becomes
        // 31.
        position = position + this.pageSize * this.pageIndex;
        // A cache hit needs an entry at that index that is present and not recycled; otherwise the
        // image is loaded again.
        if (emoView.cache.size() > position && emoView.cache.get(position) != null 
        		&& !((Bitmap) emoView.cache.get(position)).isRecycled()) {
            contentView.setImageBitmap((Bitmap) emoView.cache.get(position));
        } else {
			new EmoBitmapLoadTask(this, position, contentView).execute(new String[]{fileName});
        }

        return convertView;
    }
}
