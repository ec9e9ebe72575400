/*
 * Supplies the fixed list of gift quantities shown in the gift layout's count picker and
 * highlights the entry at selectedIndex. Each row gets a GiftCountClickListener bound to its
 * position, which updates selectedIndex and the layout and then asks this adapter to redraw.
 */
package com.galmeto.meshow.room.mode;

import com.galmeto.meshow.R;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;


import java.util.ArrayList;

final class GiftCountAdapter extends BaseAdapter {
    final HDVideoGiftLayout layout;
    /**
     * The order of the entries fixes each quantity's position in the picker.
     */
    ArrayList giftCounts = new ArrayList();
    /**
     * Starts at 0, so the first quantity, 1, is highlighted.
     */
    int selectedIndex;

    public GiftCountAdapter(HDVideoGiftLayout giftLayout) {
        super();
        layout = giftLayout;
        giftCounts.add(Integer.valueOf(1));
        giftCounts.add(Integer.valueOf(50));
        giftCounts.add(Integer.valueOf(100));
        giftCounts.add(Integer.valueOf(520));
        giftCounts.add(Integer.valueOf(999));
        giftCounts.add(Integer.valueOf(0x524));
        notifyDataSetChanged();
    }

    public final int getCount() {
        return giftCounts != null ? giftCounts.size() : 0;
    }

    /**
     * Callers read giftCounts directly instead of using getItem.
     */
    public final Object getItem(int position) {
        return null;
    }

    public final long getItemId(int position) {
        return 0L;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is not reused.
        convertView = LayoutInflater.from(layout.context).inflate(R.layout.giftCountItem, null);
        TextView textView = (TextView) convertView.findViewById(R.id.giftCountText);
        textView.setText(String.valueOf(giftCounts.get(position)));
        if (position == selectedIndex) {
            textView.setTextColor(Color.parseColor("#5cc3ff"));
            textView.setBackgroundResource(R.drawable.giftCountSelected);
        } else {
            textView.setTextColor(Color.parseColor("#ced7dc"));
            textView.setBackgroundResource(R.drawable.giftCountNormal);
        }
        textView.setOnClickListener(new GiftCountClickListener(this, position));
        return convertView;
    }
}
