/*
 * Traffic counters for one measured span (bytes sent and received, request count and duration),
 * stored by plain setters with no totals or checks, on top of BaseInfo.
 */
package com.galmeto.meshow.model;

public final class TrafficStats extends BaseInfo {

	private long uploadBytes;
	private long downloadBytes;
	private int requestCount;
	private long duration;
	
	public final void setDuration(long duration){
		this.duration = duration;
	}
	
	public final void setRequestCount(int requestCount){
		this.requestCount = requestCount;
	}
	
	public final void setUploadBytes(long uploadBytes){
		this.uploadBytes = uploadBytes;
	}
	
	public final void setDownloadBytes(long downloadBytes){
		this.downloadBytes = downloadBytes;
	}
}
