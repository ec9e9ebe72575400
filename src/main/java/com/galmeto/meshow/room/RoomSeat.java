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
            if (((RoomSeat) o).seatId == this.seatId) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public final String toString() {
        return "RoomSeat[name:" + this.name + ",gender:" + this.gender + ",seatAvatar="
                + this.seatAvatar + "]";
    }

    public final void setGender(int i) {
        this.gender = i;
    }

    public final void setName(String str) {
        this.name = str;
    }

    public final void setSeatAvatar(String str) {
        this.seatAvatar = str;
    }

    public final void setSeatId(int i) {
        this.seatId = i;
    }

    public final void setSeatTime(long l) {
        this.seatTime = l;
    }

    public final void setSeatNo(int i) {
        this.seatNo = i;
    }

    public final void setMuted(boolean b) {
        this.muted = b;
    }
}
