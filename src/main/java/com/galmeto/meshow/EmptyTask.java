/*
 * Runnable that keeps a UserManager reference; its run does nothing.
 */
package com.galmeto.meshow;

final class EmptyTask implements Runnable {
    final UserManager owner;

    EmptyTask(UserManager userManager) {
        owner = userManager;
    }

    @Override
    public final void run() {
    }
}
