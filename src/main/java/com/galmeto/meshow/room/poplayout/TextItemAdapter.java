package com.galmeto.meshow.room.poplayout;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;

/**
 * Rows come from popup.items: centred 14sp single-line text, 35dp high, ending in an ellipsis when
 * too long.
 */
final class TextItemAdapter extends BaseAdapter {
    final StringListPopup popup;
    private Context context;
    private int count;

    TextItemAdapter(StringListPopup paramStringListPopup, Context paramContext) {
        this.popup = paramStringListPopup;
        this.context = paramContext;
        // The count is read once, so popup.items must not shrink while this adapter is in use.
        this.count = paramStringListPopup.items.length;
    }

    @Override
    public final int getCount() {
        return this.count;
    }

    @Override
    public final Object getItem(int paramInt) {
        return null;
    }

    @Override
    public final long getItemId(int paramInt) {
        return 0L;
    }

    @Override
    public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        View itemView;
        if (paramView == null) {
            TextView localTextView2 = new TextView(this.context);
            itemView = localTextView2;
            localTextView2.setTextColor(Color.parseColor("#dce5e6"));
            // The default unit is sp.
            localTextView2.setTextSize(14.0F);
            localTextView2.setGravity(17);
            localTextView2.setSingleLine(true);
            localTextView2.setEllipsize(TextUtils.TruncateAt.END);
            AbsListView.LayoutParams localLayoutParams = new AbsListView.LayoutParams(-1, -1, 17);
            localLayoutParams.height = (int) (35.0F * AppPaths.density);
            int i = (int) (2.0F * AppPaths.density);
            int j = (int) (2.0F * AppPaths.density);
            localTextView2.setPadding(i, 0, j, 0);
            localTextView2.setLayoutParams(localLayoutParams);
        } else {
            itemView = paramView;
        }
        ((TextView) itemView).setText(this.popup.items[paramInt]);
        return itemView;
    }

    /**
     * Count is zeroed before items are cleared, so the list reports empty rather than reading
     * cleared items.
     */
    final void reset() {
        this.count = 0;
        this.popup.clearItems();
    }
}
