/*
 * Sends taps on ContactActivity's back button, right button and delete area to the matching
 * activity method, chosen by view id; any other id has no effect.
 */
package com.galmeto.meshow.chat.activity;

import com.galmeto.meshow.R;

import android.view.View;


import java.util.ArrayList;

final class ContactActionClickListener implements View.OnClickListener {
    final ContactActivity activity;
    
    ContactActionClickListener(ContactActivity owner) {
        activity = owner;
    }

    public final void onClick(View v) {
        if (v.getId() == R.id.back_button)
            activity.finish();
        else
        if (v.getId() == R.id.right_button)
            activity.onUnReadClear();
        else
        if (v.getId() == R.id.delete_layout) {
            // The selected items are copied into a new list before onContactDelete, so later
            // changes to the adapter's selection do not change the list passed on.
            ArrayList temp = new ArrayList(activity.mAdapter.getSelectedItems());
            activity.onContactDelete(temp);
        }
    }
}
