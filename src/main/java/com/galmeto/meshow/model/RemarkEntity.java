package com.galmeto.meshow.model;

public final class RemarkEntity extends BaseInfo {
	private String remark;

	/**
	 * Stores the string as is, without parsing it as JSON.
	 */
	public final void setRemark(String json) {
		remark = json;
	}
}
