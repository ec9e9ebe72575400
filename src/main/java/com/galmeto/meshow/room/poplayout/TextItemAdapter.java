/*
 * Shows the strings of a StringListPopup as centered single-line rows, reading the popup's items
 * array on every bind. The row count is copied once at construction, so items replaced afterwards
 * must keep at least that many entries. reset zeroes the count and asks the popup to clear its
 * items.
 */
package com.galmeto.meshow.room.poplayout;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;

final class TextItemAdapter extends BaseAdapter {
    final StringListPopup popup;
    private Context context;
    private int count;

    TextItemAdapter(StringListPopup popup, Context context) {
        this.popup = popup;
        this.context = context;
        // The count is taken once, so later changes to popup.items do not change getCount.
        this.count = popup.items.length;
    }

    @Override
    public final int getCount() {
        return this.count;
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        // Rows are built in code; recycled rows only get new text.
        if (convertView == null) {
            TextView textView = new TextView(this.context);
            itemView = textView;
            textView.setTextColor(Color.parseColor("#dce5e6"));
            textView.setTextSize(14.0F);
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine(true);
            // Text that does not fit on one line is cut at the end with an ellipsis.
            textView.setEllipsize(TextUtils.TruncateAt.END);
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 17);
            // Example: at density 2.0 each row is 70 px tall, with 4 px side padding.
            layoutParams.height = (int) (35.0F * AppPaths.density);
            int i = (int) (2.0F * AppPaths.density);
            int j = (int) (2.0F * AppPaths.density);
            textView.setPadding(i, 0, j, 0);
            textView.setLayoutParams(layoutParams);
        } else {
            itemView = convertView;
        }
        ((TextView) itemView).setText(this.popup.items[position]);
        return itemView;
    }

    /**
     * count is zeroed first so getCount reports no rows before the popup clears its items.
     */
    final void reset() {
        this.count = 0;
        this.popup.clearItems();
    }
}
