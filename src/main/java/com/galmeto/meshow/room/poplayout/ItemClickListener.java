/*
 * Click handler for one label row. It passes the position it was built with to the panel's
 * ItemSelectListener and does nothing when no listener is set.
 */
package com.galmeto.meshow.room.poplayout;

import android.view.View;

/**
 * item 的点击事件监听
 *
 */
final class ItemClickListener implements View.OnClickListener {
    final LabelAdapter adapter;
    final int position;

    ItemClickListener(LabelAdapter labelAdapter, int idx) {
        adapter = labelAdapter;
        position = idx;
    }

    @Override
    public final void onClick(View view) {
        if (adapter.owner.listener != null) {
            adapter.owner.listener.onSelect(position);
        }
    }
}
