/*
 * Queued lookup created by getUserIdAsync. It reads the account's user id while holding the
 * database lock, then passes it to the callback after releasing the lock, so the callback runs
 * without holding it.
 */
package com.galmeto.meshow.account;

import com.galmeto.meshow.util.Task;

final class UserIdLookupTask extends Task {
    final LoginLogDatabase db;
    private UserIdCallback callback;
    private String account;

    public UserIdLookupTask(LoginLogDatabase loginLogDatabase, UserIdCallback callback, String account) {
        super();
        this.db = loginLogDatabase;
        this.callback = callback;
        this.account = account;
    }

    @Override
    public void execute() {
        long userId;
        synchronized (db.lock) {
            userId = db.getUserIdByAccount(account);
        }
        if (callback != null) {
            callback.getUserId(userId);
        }
    }
}
