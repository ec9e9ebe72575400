/*
 * Handles taps on a black-list row's action button by reading the user id that BlackListAdapter
 * stored in the button's tag, looking the contact up in BlackListView and asking it to show the
 * removal prompt.
 */
package com.galmeto.meshow.chat.activity;

import android.view.View;

import com.galmeto.meshow.chat.model.Conversation;

final class BlackListButtonListener implements android.view.View.OnClickListener {
    final BlackListView blackListView;

    BlackListButtonListener(BlackListView owner) {
        blackListView = owner;
    }

    public final void onClick(View v) {
        Long roomId = (Long) v.getTag();
        Conversation conversation = blackListView.findContact(roomId.longValue());
        // When findContact returns null, nothing is shown.
        if (conversation != null) {
            BlackListView.showRemovePrompt(blackListView, conversation);
        }
    }
}
