/*
 * Runnable that starts LoginHelper's mobile guest login on whatever thread runs it.
 */
package com.galmeto.meshow.account;

final class ResetRunnable implements Runnable {
    final LoginHelper manager;

    ResetRunnable(LoginHelper loginHelper) {
        this.manager = loginHelper;
    }

    @Override
    public final void run() {
        this.manager.loginMobileGuest();
    }
}
