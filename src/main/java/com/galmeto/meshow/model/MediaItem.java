/*
 * Serializable description of one media item: id, name, URL, pixel size, a quality value and a
 * status flag, all set through plain setters.
 */
package com.galmeto.meshow.model;

import java.io.Serializable;

public final class MediaItem implements Serializable {

	private long itemId;

	private String itemName;

	private String itemUrl;

	private int width;
	
	private int height;
	
	private int quality;
	
	/**
	 * Starts at 0. setStatus and setAssistantState both write this field, so whichever runs last
	 * decides what getStatus returns.
	 */
	private int status = 0;
	
	public final void setQuality(int quality){
		this.quality = quality;
	}
	
	public final void setStatus(int status) {
		this.status = status;
	}

	public final int getStatus() {
		return status;
	}

	public final long getItemId() {
		return itemId;
	}

	public final void setItemId(long itemId) {
		this.itemId = itemId;
	}

	public final String getItemName() {
		return itemName;
	}

	public final void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public final String getItemUrl() {
		return itemUrl;
	}

	public final void setItemUrl(String itemUrl) {
		this.itemUrl = itemUrl;
	}

	public final void setWidth(int width) {
		this.width = width;
	}

	public final void setHeight(int height) {
		this.height = height;
	}

	// 1 when the item is in the assistant list, else 0.
	public final void setAssistantState(int v) { this.status = v; }
}
