/*
 * Orders Conversation objects by their names, for sorting the black list held by BlackListView.
 */
package com.galmeto.meshow.chat.activity;

import java.util.Comparator;

import com.galmeto.meshow.chat.model.Conversation;

final class BlackListNameComparator implements Comparator {
    final BlackListView blackListView;


    BlackListNameComparator(BlackListView owner) {
        blackListView = owner;
    }

    public final int compare(Object first, Object second) {
        Conversation left = (Conversation) first;
        Conversation right = (Conversation) second;
        // A null item on either side compares as equal (0); otherwise names are compared with
        // String.compareTo, which is case-sensitive.
        return left != null && right != null ? left.getName().compareTo(right.getName()) : 0;
    }
}
