/*
 * Starts selection mode on a long press: the delete view is shown and the pressed row becomes the
 * first selected item.
 */
package com.galmeto.meshow.chat.activity;

import android.view.View;
import android.widget.AdapterView;

final class ContactItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ContactActivity activity;
    
    ContactItemLongClickListener(ContactActivity owner) {
        activity = owner;
    }

    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        boolean flag = false;
        if (!activity.mAdapter.isSelectionMode()) {
        	activity.showDelete();
        	activity.mAdapter.toggleSelection(position);
            flag = true;
        }
        // Returns true, consuming the press, only when selection mode was just started; during
        // selection mode it returns false and does nothing.
        return flag;
    }
}
