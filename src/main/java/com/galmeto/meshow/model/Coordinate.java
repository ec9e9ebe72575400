/*
 * Mutable pair of integer x and y coordinates, both starting at zero.
 */
package com.galmeto.meshow.model;

public final class Coordinate {

    private int y;

    private int x;

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

    public final void setX(int x) {
        this.x = x;
    }

    public final void setY(int y) {
        this.y = y;
    }
}
