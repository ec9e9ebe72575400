/*
 * Turns a tap on an emoticon grid cell into a selection. It maps the tapped position to a file
 * name through its page's grid adapter and hands that name to the emo view's select listener.
 */
package com.galmeto.meshow.room;

import android.view.View;
import android.widget.AdapterView;

import com.galmeto.meshow.util.LogUtil;

final class EmoItemClickListener implements AdapterView.OnItemClickListener {
    final EmoPagerAdapter pagerAdapter;
    final EmoGridAdapter gridAdapter;

    EmoItemClickListener(EmoPagerAdapter emoPagerAdapter, EmoGridAdapter emoGridAdapter) {
        this.pagerAdapter = emoPagerAdapter;
        this.gridAdapter = emoGridAdapter;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        String fileName = this.gridAdapter.getEmoName(position);
        LogUtil.logInfo("EmoPagerAdapter", "onItemClick->" + fileName);
        // A null name means the position was out of range; the tap is logged as an error and
        // nothing is selected.
        if (fileName != null) {
            // The listener is read at tap time; with none set the tap is ignored.
            if (this.pagerAdapter.emoView.selectListener != null) {
                this.pagerAdapter.emoView.selectListener.onEmoSelected(fileName);
            }
        } else {
            LogUtil.logError("EmoPagerAdapter", "onItemClick-get fileName null");
        }
    }
}
