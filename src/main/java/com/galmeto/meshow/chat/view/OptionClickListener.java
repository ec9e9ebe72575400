/*
 * Runs one menu item's own click action, if it has one, then notifies the option list's listener
 * that a selection was made.
 */
package com.galmeto.meshow.chat.view;

import android.view.View;

final class OptionClickListener implements View.OnClickListener {
    final OptionListView listView;
    final ChatMenuItem option;

    OptionClickListener(OptionListView listView, ChatMenuItem option) {
        this.listView = listView;
        this.option = option;
    }

    @Override
    public final void onClick(View v) {
        if (option.clickListener != null)
            option.clickListener.onClick(v);
        // The list listener is called even when the item has no action of its own.
        if (listView.listener != null)
            listView.listener.onOptionSelected();
    }
}
