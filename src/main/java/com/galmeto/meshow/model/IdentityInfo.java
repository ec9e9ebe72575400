/*
 * Mutable holder for one identity entry. Each setter stores its argument as given and each getter
 * returns it, with nothing derived or checked.
 */
package com.galmeto.meshow.model;

/** One identity of a user in the account info reply (identityList): its badge, car, prop and title. */
public final class IdentityInfo {
    /**
     * carLastDay and propLastDay hold day counts as int. They are written through setCarLastDay
     * and setPropLastDay, whose parameter is named days, and a negative count is stored as is.
     */
    private int identity, carId, carLastDay, propId, propLastDay;
    private String portrait, carName, title;
    /**
     * showMoney is the only long field; every other number here is int.
     */
    private long showMoney;

    public final int getIdentity() { return identity; }
    public final void setIdentity(int identity) { this.identity = identity; }
    public final String getPortrait() { return portrait; }
    public final void setPortrait(String portrait) { this.portrait = portrait; }
    public final int getCarId() { return carId; }
    public final void setCarId(int carId) { this.carId = carId; }
    public final String getCarName() { return carName; }
    public final void setCarName(String carName) { this.carName = carName; }
    public final int getCarLastDay() { return carLastDay; }
    public final void setCarLastDay(int days) { this.carLastDay = days; }
    public final long getShowMoney() { return showMoney; }
    public final void setShowMoney(long showMoney) { this.showMoney = showMoney; }
    public final int getPropId() { return propId; }
    public final void setPropId(int propId) { this.propId = propId; }
    public final int getPropLastDay() { return propLastDay; }
    public final void setPropLastDay(int days) { this.propLastDay = days; }
    public final String getTitle() { return title; }
    public final void setTitle(String title) { this.title = title; }
}
