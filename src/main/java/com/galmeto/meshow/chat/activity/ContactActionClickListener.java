package com.galmeto.meshow.chat.activity;

import android.view.View;

import com.galmeto.meshow.IdRes;

import java.util.ArrayList;

final class ContactActionClickListener implements View.OnClickListener {
    final ContactActivity activity;
    
    ContactActionClickListener(ContactActivity owner) {
        activity = owner;
    }

    public final void onClick(View v) {
        if (v.getId() == IdRes.back)
            activity.finish();
        else
        if (v.getId() == IdRes.clear_unread)
            activity.onUnReadClear();
        else
        if (v.getId() == IdRes.delete) {
            // The copy keeps the list handed to onContactDelete apart from later changes to the
            // adapter's selection.
            ArrayList temp = new ArrayList(activity.mAdapter.getSelectedItems());
            activity.onContactDelete(temp);
        }
    }
}
