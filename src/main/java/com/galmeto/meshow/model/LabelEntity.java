/*
 * Stores one label string, unchanged, on top of BaseInfo.
 */
package com.galmeto.meshow.model;

public final class LabelEntity extends BaseInfo {
	private String label;

	public final void setLabel(String json) {
		label = json;
	}
}
