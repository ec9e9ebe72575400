/*
 * Handles a tap on one gift count row: it records the position as selected, hides the picker,
 * stores the chosen quantity in the layout's static giftCount and shows it, then redraws the list
 * so the highlight moves.
 */
package com.galmeto.meshow.room.mode;

import android.view.View;

final class GiftCountClickListener
        implements android.view.View.OnClickListener {

    final GiftCountAdapter adapter;
    final int position;

    GiftCountClickListener(GiftCountAdapter countAdapter, int index) {
        super();
        adapter = countAdapter;
        position = index;
    }

    public final void onClick(View view) {
        adapter.selectedIndex = position;
        HDVideoGiftLayout.onCountSelected();
        adapter.layout.countSelectorView.setVisibility(View.GONE);
        // Read after selectedIndex is set, so it yields the tapped row's quantity.
        HDVideoGiftLayout.giftCount = (Integer) adapter.giftCounts.get(adapter.selectedIndex);
        adapter.layout.countText.setText(String.valueOf(HDVideoGiftLayout.giftCount));
        adapter.notifyDataSetChanged();
    }
}
