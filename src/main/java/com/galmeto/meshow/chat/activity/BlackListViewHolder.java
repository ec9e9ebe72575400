/*
 * Holds the views of one black-list row, so BlackListAdapter can rebind a reused row without
 * looking up its views again.
 */
package com.galmeto.meshow.chat.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class BlackListViewHolder {
    View actionView;
    ImageView avatarView;
    TextView nameView;

    TextView statusView;
    final BlackListView blackListView;

    private BlackListViewHolder(BlackListView owner) {
        blackListView = owner;
    }

    /**
     * The byte argument is ignored and only gives outside code a way to reach the private
     * constructor.
     */
    BlackListViewHolder(BlackListView owner, byte marker) {
        this(owner);
    }
}
