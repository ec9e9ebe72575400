/*
 * Opens the UserNameCard screen for the tapped black-list row and passes that contact's user id as
 * the userId extra.
 */
package com.galmeto.meshow.chat.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galmeto.meshow.chat.model.Conversation;
import com.galmeto.meshow.main.mynamecard.UserNameCard;

final class BlackListItemClickListener implements AdapterView.OnItemClickListener {
    final BlackListView blackListView;

    BlackListItemClickListener(BlackListView owner) {
        blackListView = owner;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // A position at or past the list size is ignored; with 5 entries, position 5 opens
        // nothing, so get() cannot go out of range.
        if (position < blackListView.blackList.size()) {
            Intent intent = new Intent(blackListView.context, UserNameCard.class);
            intent.putExtra("userId", ((Conversation) blackListView.blackList.get(position)).getUserId());
            blackListView.context.startActivity(intent);
        }
    }
}
