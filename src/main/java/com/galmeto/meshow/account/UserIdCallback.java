/*
 * Receives the result of LoginLogDatabase.getUserIdAsync: 0 when the account has no row, -1 when
 * the table lacks user_id.
 */
package com.galmeto.meshow.account;

public interface UserIdCallback {
    public void getUserId(long userId);
}
