package com.galmeto.meshow;

final class EmptyTask implements Runnable {
    final UserManager owner;

    EmptyTask(UserManager outer) {
        owner = outer;
    }

    /**
     * Does nothing; running it has no effect.
     */
    @Override
    public final void run() {
    }
}
