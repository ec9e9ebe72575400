/*
 * Data holder for one parking slot in a room, filled through setters. It holds the car, its owner,
 * plate, thumbnail, park time, type, status, level and pricing. equals and hashCode rest only on
 * parkId, carThumbUrl and plateNumber, so slots matching in those three compare equal even if
 * owner or price differ.
 */
package com.galmeto.meshow.room;

public final class RoomPark {
    private String carName;
    private String userName;
    private long userId;
    private String plateNumber;
    private String carThumbUrl;
    private long parkTime;
    /**
     * type, status and level are stored as given; no range is checked here.
     */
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
            // Null-safe comparison: two nulls match, and null against a non-null value does not.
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
        // Built from the same three fields as equals, so equal objects hash equally; parkId 3 with
        // both strings null gives 31 * (31 * 3) = 2883.
        int result = this.parkId;
        result = 31 * result + (this.carThumbUrl == null ? 0 : this.carThumbUrl.hashCode());
        result = 31 * result + (this.plateNumber == null ? 0 : this.plateNumber.hashCode());
        return result;
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setType(int type) {
        this.type = type;
    }

    @Override
    public final String toString() {
        // Only car name, user name and thumbnail are shown; ids, plate and prices are left out.
        return "RoomPark:[carName=" + this.carName + ",userName=" + this.userName + ",carThumbUrl="
                + this.carThumbUrl + "]";
    }

    public final void setCarName(String carName) {
        this.carName = carName;
    }

    public final void setUserName(String userName) {
        this.userName = userName;
    }

    public final void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public final void setCarThumbUrl(String carThumbUrl) {
        this.carThumbUrl = carThumbUrl;
    }

    public final void setParkTime(long parkTime) {
        this.parkTime = parkTime;
    }

    public final void setParkId(int parkId) {
        this.parkId = parkId;
    }

    /**
     * Pricing and car display fields; none of them take part in equals, hashCode or toString.
     */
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
