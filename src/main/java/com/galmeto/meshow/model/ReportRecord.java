/*
 * Mutable record with two times, a title, a type code, a URL and a local path. The type can only
 * be changed by markDone, which moves it from its default 0 to 2. clearLocalPath sets the local
 * path to null, after which getLocalPath and getEvidenceUrls both return null.
 */
package com.galmeto.meshow.model;

public final class ReportRecord {

	private long timestamp;
	private long endTime;
	private String title;
	private int type;
	private String url;
	private String localPath;
	
	public final long getTimestamp() {
		return timestamp;
	}

	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
	public final long getEndTime() {
		return endTime;
	}

	public final void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	
	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final int getType() {
		return type;
	}
	
	/**
	 * After this call both getType and getUserType return 2, since the two accessors read the same
	 * field.
	 */
	public final void markDone(){
		type = 2;
	}
	
	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getLocalPath() {
		return localPath;
	}
	
	public final void clearLocalPath(){
		localPath = null;
	}

	// A report: the type in timestamp, the target in endTime and title, the reason in url.
	public final long getReportType() { return timestamp; }
	public final long getToUserId() { return endTime; }
	public final String getToNickname() { return title; }
	public final int getUserType() { return type; }
	public final String getReason() { return url; }
	public final String getEvidenceUrls() { return localPath; }
}
