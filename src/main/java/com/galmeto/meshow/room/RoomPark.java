package com.galmeto.meshow.room;

public final class RoomPark {
    private String carName;
    private String userName;
    private long userId;
    private String plateNumber;
    private String carThumbUrl;
    private long parkTime;
    private int type;
    private int status;
    private int level;
    private int parkId;

    @Override
    public final boolean equals(Object o) {
        if (o instanceof RoomPark) {
            RoomPark parkInfo = (RoomPark) o;
            if (parkInfo.parkId != this.parkId) {
                return false;
            }
            if (parkInfo.carThumbUrl == null ? this.carThumbUrl != null : !parkInfo.carThumbUrl.equals(this.carThumbUrl)) {
                return false;
            }
            if (parkInfo.plateNumber == null ? this.plateNumber != null : !parkInfo.plateNumber.equals(this.plateNumber)) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int result = this.parkId;
        result = 31 * result + (this.carThumbUrl == null ? 0 : this.carThumbUrl.hashCode());
        result = 31 * result + (this.plateNumber == null ? 0 : this.plateNumber.hashCode());
        return result;
    }

    public final void setUserId(long l) {
        this.userId = l;
    }

    public final void setLevel(int i) {
        this.level = i;
    }

    public final void setStatus(int i) {
        this.status = i;
    }

    public final void setType(int i) {
        this.type = i;
    }

    @Override
    public final String toString() {
        return "RoomPark:[carName=" + this.carName + ",userName=" + this.userName + ",carThumbUrl="
                + this.carThumbUrl + "]";
    }

    public final void setCarName(String str) {
        this.carName = str;
    }

    public final void setUserName(String str) {
        this.userName = str;
    }

    public final void setPlateNumber(String str) {
        this.plateNumber = str;
    }

    public final void setCarThumbUrl(String str) {
        this.carThumbUrl = str;
    }

    public final void setParkTime(long l) {
        this.parkTime = l;
    }

    public final void setParkId(int i) {
        this.parkId = i;
    }

    private int parkPrice, priceIncrement;
    private String carIconUrl;
    private long carPrice;

    /** What the slot costs now, and by how much each new parker raises it. */
    public final void setParkPrice(int price) {
        this.parkPrice = price;
    }

    public final void setPriceIncrement(int increment) {
        this.priceIncrement = increment;
    }

    public final void setCarIconUrl(String url) {
        this.carIconUrl = url;
    }

    public final void setCarPrice(long price) {
        this.carPrice = price;
    }
}
