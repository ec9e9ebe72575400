package com.galmeto.meshow.chat.activity;

import android.content.DialogInterface;

import com.galmeto.meshow.chat.model.Conversation;

final class BlackListRemoveListener implements android.content.DialogInterface.OnClickListener {
    final BlackListView blackListView;
    final Conversation conversation;

    BlackListRemoveListener(BlackListView owner, Conversation item) {
        blackListView = owner;
        conversation = item;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before showProgress and sendRemoveRequest run with the stored
        // conversation's user id.
        dialog.dismiss();
        BlackListView.showProgress(blackListView);
        BlackListView.sendRemoveRequest(blackListView, conversation.getUserId());
    }
}
