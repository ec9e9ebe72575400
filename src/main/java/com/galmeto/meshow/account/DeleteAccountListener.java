/*
 * Runs when the delete-account dialog is confirmed. It reads the account at the captured position
 * of the dropdown list and, if the box was ticked, deletes that user's rows from the chat
 * database. It then queues a log operation for the account, removes it from the list, and updates
 * UserLogin's form and views.
 */
package com.galmeto.meshow.account;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.galmeto.meshow.cache.KKTalkSqlHelper;
import com.galmeto.meshow.widget.MessageDialogBuilder;

import java.util.ArrayList;

/**
 * Confirms the removal of one saved account from the login dropdown. With the box ticked the
 * account's chat messages and contacts go too.
 */
final class DeleteAccountListener implements DialogInterface.OnClickListener {
    final UserLogin login;
    final ArrayList list;
    final int position;
    final MessageDialogBuilder builder;

    DeleteAccountListener(UserLogin login, ArrayList list, int position, MessageDialogBuilder builder) {
        this.login = login;
        this.list = list;
        this.position = position;
        this.builder = builder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The list may have shrunk since the dialog was built, so an out-of-range position does
        // nothing.
        if (position < 0 || position >= list.size()) return;
        String account = String.valueOf(list.get(position));
        if (builder.isChecked()) {
            // Rows are matched by this user id in belong_account, not by the account text. An id
            // of 0 or below skips the delete.
            long userId = login.dbHelper.getUserIdByAccount(account);
            if (userId > 0) {
                SQLiteDatabase db = new KKTalkSqlHelper(login).getWritableDatabase();
                try {
                    String[] args = { String.valueOf(userId) };
                    db.delete("message", "belong_account = ?", args);
                    db.delete("contact_info", "belong_account = ?", args);
                } finally {
                    db.close();
                }
            }
        }
        // This is queued whether or not the box was ticked.
        login.dbHelper.enqueueLogOperation(account, null, 0, 1);
        list.remove(position);
        if (login.popView != null) {
            login.popView.dismiss();
        }
        // If the deleted account is the one in the form, the fields and the saved token are
        // cleared.
        if (account.equals(login.mAccountEdit.getText().toString())) {
            login.mAccountEdit.setText("");
            login.mPwdEdit.setText("");
            login.savedToken = null;
        }
        // With no saved accounts left, the dropdown button is hidden.
        if (list.isEmpty()) {
            login.dropdownBtn.setVisibility(View.GONE);
        }
    }
}
