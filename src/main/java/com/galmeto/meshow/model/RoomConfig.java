/*
 * Room settings (type, status, start time, name, cover, sort order and stream source) plus one
 * value inherited from ValueHolder.
 */
package com.galmeto.meshow.model;

public final class RoomConfig extends ValueHolder {

	private int roomType;
	private int roomStatus;
	private long startTime;
	private String roomName;
	private String roomCover;
	private int sortOrder;
	/**
	 * Where the room's stream comes from, as a StreamSource constant; null until setSource is
	 * called.
	 */
	private StreamSource source;

	public final void setRoomType(int roomType) {
		this.roomType = roomType;
	}

	public final void setRoomStatus(int roomStatus) {
		this.roomStatus = roomStatus;
	}

	public final void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public final void setRoomCover(String roomCover) {
		this.roomCover = roomCover;
	}

	public final void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
	
	public final StreamSource getSource(){
		return source;
	}
	
	public final void setSource(StreamSource source){
		this.source = source;
	}
	
	public final void setStartTime(long startTime){
		this.startTime = startTime;
	}

	// A plate holds either its first activity or its rooms.
	public final void setActivity(Object activity) { setValue(activity); }
	/**
	 * setActivity and setRooms both store into the single inherited value, so calling one after
	 * the other replaces the first, and no marker records which kind was stored.
	 */
	public final void setRooms(java.util.ArrayList rooms) { setValue(rooms); }
}
