/*
 * Holds one ranking row: user id, name, level, label, score, count, time and a set-only type. It
 * orders itself by score alone through the raw Comparable interface, so a sort puts lower scores
 * first.
 */
package com.galmeto.meshow.model;

public final class RankedItem implements Comparable {
    private int type;
    private long userId;
    private String name;
    private int level;
    private String label;
    private int score;
    private int count;
    private long time;

    public final long getUserId() {
        return userId;
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final int getCount() {
        return this.count;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final int getScore() {
        return score;
    }

    public final void setScore(int score) {
        this.score = score;
    }

    public final String getLabel() {
        return label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final long getTime() {
        return time;
    }

    public final void setTime(long time) {
        this.time = time;
    }

    public final int getLevel() {
        return level;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    @Override
    public final int compareTo(Object o) {
        // A non-RankedItem argument, null included, leaves r at 0 and is treated as equal instead
        // of throwing.
        int r = 0;
        if (o instanceof RankedItem) {
            RankedItem i = (RankedItem)o;
            final int s0 = this.score;
            final int s1 = i.score;

            // Explicit comparison rather than s0 - s1 avoids int overflow: scores 5 and 3 give 1,
            // scores 3 and 5 give -1.
            if (s0 > s1) {
                r = 1;
            } else if (s0 == s1) {
                r = 0;
            } else {
                r = -1;
            }
        }

        return r;
    }

    // The on-live state is kept in count.
    public final int getState() { return count; }
}
