/*
 * Data holder for one seat in a room, set through setters. It holds the occupant's name, avatar
 * and gender, plus the seat number, time and muted flag. Equality rests on seatId alone.
 */
package com.galmeto.meshow.room;

public final class RoomSeat {
    private String name;
    private int seatId;
    private long seatTime;
    private String seatAvatar;
    private int gender;
    private int seatNo;
    private boolean muted;

    @Override
    public final boolean equals(Object o) {
        if (o instanceof RoomSeat) {
            // Two seats with the same seatId are equal whatever their name, number or muted flag.
            if (((RoomSeat) o).seatId == this.seatId) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public final String toString() {
        // Shows only name, gender and avatar; seatId, seatNo and muted are not printed.
        return "RoomSeat[name:" + this.name + ",gender:" + this.gender + ",seatAvatar="
                + this.seatAvatar + "]";
    }

    public final void setGender(int gender) {
        this.gender = gender;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setSeatAvatar(String seatAvatar) {
        this.seatAvatar = seatAvatar;
    }

    public final void setSeatId(int seatId) {
        this.seatId = seatId;
    }

    public final void setSeatTime(long seatTime) {
        this.seatTime = seatTime;
    }

    public final void setSeatNo(int seatNo) {
        this.seatNo = seatNo;
    }

    public final void setMuted(boolean muted) {
        this.muted = muted;
    }
}
