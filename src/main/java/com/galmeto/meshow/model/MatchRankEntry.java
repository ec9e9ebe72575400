/*
 * Mutable holder for one ranking entry with location figures, place text, and room and zone ids.
 * Each setter stores its argument as given and each getter returns it.
 */
package com.galmeto.meshow.model;

/**
 * A ranked entry of a match ranking list (RankListParser keeps its values under these names).
 */
public class MatchRankEntry {
    private int speed;
    private int status;
    /**
     * The four double fields (latitude, longitude, altitude and accuracy) start at 0.0. An entry
     * whose location was never set therefore reads as the point 0,0 with zero accuracy.
     */
    private double latitude;
    private String name;
    private String address;
    private String remark;
    private int type;
    private double altitude;
    private int distance;
    private double longitude;
    private double accuracy;
    /**
     * roomId is long while zoneId, type, status and distance are int. No range or consistency
     * check ties these values together.
     */
    private long roomId;
    private int zoneId;

    public void setSpeed(int v) { speed = v; }
    public int getStatus() { return status; }
    public void setStatus(int v) { status = v; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double v) { latitude = v; }
    public String getName() { return name; }
    public void setName(String v) { name = v; }
    public String getAddress() { return address; }
    public void setAddress(String v) { address = v; }
    public void setRemark(String v) { remark = v; }
    public int getType() { return type; }
    public void setType(int v) { type = v; }
    public double getAltitude() { return altitude; }
    public void setAltitude(double v) { altitude = v; }
    public int getDistance() { return distance; }
    public void setDistance(int v) { distance = v; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double v) { longitude = v; }
    public double getAccuracy() { return accuracy; }
    public void setAccuracy(double v) { accuracy = v; }
    public long getRoomId() { return roomId; }
    public void setRoomId(long v) { roomId = v; }
    public int getZoneId() { return zoneId; }
    public void setZoneId(int v) { zoneId = v; }
}
