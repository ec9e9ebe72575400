package com.galmeto.meshow.model;

/** One count in a count reply (e.g. the account type of the help page). */
public final class CountResult {
    private int count;

    public final int getCount() {
        return count;
    }

    public final void setCount(int count) {
        this.count = count;
    }
}
