/*
 * Handles a tap on a contact row in one of two modes. In selection mode the row's selection is
 * toggled; otherwise MessageActivity opens for that contact.
 */
package com.galmeto.meshow.chat.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.galmeto.meshow.chat.model.Conversation;

final class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final ContactActivity activity;
    
    ContactItemClickListener(ContactActivity owner) {
        activity = owner;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        Log.i(activity.TAG, "contactActiviySee >>> onItemClick clicked");
        // When the tap deselects the last selected row, showNormal takes the screen out of
        // selection mode.
        if (activity.mAdapter.isSelectionMode()) {
        	activity.mAdapter.toggleSelection(position);
            if (activity.mAdapter.getSelectedItems().size() == 0)
            	activity.showNormal();
        } else {
            Log.i(activity.TAG, "seeGOMessage >>> go message");
            Intent intent = new Intent();
            intent.setClass(activity, MessageActivity.class);
            // The contact's user id is passed under the roomId extra key.
            intent.putExtra("roomId", ((Conversation) activity.mAdapter.getItem(position)).getUserId());
            activity.startActivity(intent);
            Log.i(activity.TAG, "seeGOMessage >>> go message end");
        }
    }
}
