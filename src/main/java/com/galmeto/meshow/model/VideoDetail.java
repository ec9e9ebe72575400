/*
 * Mutable description of a live stream: title, frame rate, cover URL, frame size, bitrate,
 * timestamp, rotation, location and three counts. Each setter stores its argument as given, and
 * each getter returns the stored value with no unit conversion, so callers must agree on units
 * such as those of the bitrate and the rotation.
 */
package com.galmeto.meshow.model;

/**
 * 直播间详细信息
 * 
 * 
 */
public final class VideoDetail {

	/**
	 * 房间名
	 */
	private String title;

	/**
	 * 直播的视频的帧率
	 */
	private int fps;

	/**
	 * 直播封面地址
	 */
	private String coverUrl;

	/**
	 * 直播的视频的水平大小像素
	 */
	private int width;

	/**
	 * 直播的视频的垂直大小像素
	 */
	private int height;

	/**
	 * 直播的视频的流码率
	 */
	private int bitrate;

	/**
	 * 直播的时间戳
	 */
	private long timestamp;

	/**
	 * 视频流的旋转角度
	 */
	private int rotation;

	/**
	 * 地理位置
	 */
	private String location;
	
	/**
	 * count, maxCount and minCount are independent, and the setters do not keep count between
	 * minCount and maxCount.
	 */
	private int count;
	
	private int maxCount;
	
	private int minCount;

	/**
	 * 获取直播房间名
	 * 
	 * @return
	 */
	public final String getTitle() {
		return title;
	}

	/**
	 * 设置直播房间名
	 * 
	 * @param title
	 */
	public final void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 获取直播的视频的帧率
	 * 
	 * @return
	 */
	public final int getFps() {
		return fps;
	}

	/**
	 * 设置直播的视频的帧率
	 * 
	 * @param fps
	 */
	public final void setFps(int fps) {
		this.fps = fps;
	}

	/**
	 * 获取直播封面的地址
	 * 
	 * @return
	 */
	public final String getCoverUrl() {
		return coverUrl;
	}

	/**
	 * 设置直播封面的地址
	 * 
	 * @param coverUrl
	 */
	public final void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	/**
	 * 设置直播的视频的水平大小像素
	 * 
	 * @param width
	 */
	public final void setWidth(int width) {
		this.width = width;
	}

	/**
	 * 获取直播的视频的垂直大小像素
	 * 
	 * @return
	 */
	public final int getHeight() {
		return height;
	}

	/**
	 * 设置直播的视频的垂直大小像素
	 * 
	 * @param height
	 */
	public final void setHeight(int height) {
		this.height = height;
	}

	/**
	 * 获取直播的视频的流码率
	 * 
	 * @return
	 */
	public final int getBitrate() {
		return bitrate;
	}

	/**
	 * 设置直播的视频的流码率
	 * 
	 * @param bitrate
	 */
	public final void setBitrate(int bitrate) {
		this.bitrate = bitrate;
	}

	/**
	 * 获取直播的时间戳
	 * 
	 * @return
	 */
	public final long getTimestamp() {
		return timestamp;
	}

	/**
	 * 设置直播的时间戳
	 * 
	 * @param timestamp
	 */
	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * 获取视频流的旋转角度
	 * 
	 * @return
	 */
	public final int getRotation() {
		return rotation;
	}

	/**
	 * 设置视频流的旋转角度
	 * 
	 * @param rotation
	 */
	public final void setRotation(int rotation) {
		this.rotation = rotation;
	}
	
	public final String getLocation(){
		return location;
	}
	
	/**
	 * The location string is stored unchanged; nothing here parses or formats it.
	 */
	public final void setLocation(String wrap){
		location = wrap;
	}

	public final int getCount() {
		return count;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final int getMaxCount() {
		return maxCount;
	}

	public final void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	public final int getMinCount() {
		return minCount;
	}

	public final void setMinCount(int minCount) {
		this.minCount = minCount;
	}
}
