/*
 * Holds a named list with a description and a timestamp; only the items list can be read back, and
 * getItems returns the same list instance that was set.
 */
package com.galmeto.meshow.model;

import java.util.ArrayList;

public final class ItemList {
	
	private String name;
	private String description;
	private long timestamp;
	private ArrayList items;
	public final void setName(String name) {
		this.name = name;
	}
	public final void setDescription(String description) {
		this.description = description;
	}
	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	public final ArrayList getItems() {
		return items;
	}
	public final void setItems(ArrayList items) {
		this.items = items;
	}
	

}
