/*
 * Serializable bundle of parameters for a request, from a user id to paging values, a title and a
 * timestamp; the class offers setters only.
 */
package com.galmeto.meshow.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public final class RequestOptions implements Serializable {
	private long userId;
	private int index;
	private int count;
	private String title;
	private long timestamp;

	public final void setUserId(final long userId) {
		this.userId = userId;
	}

	public final void setTitle(final String title) {
		this.title = title;
	}

	public final void setCount(final int count) {
		this.count = count;
	}

	public final void setIndex(final int index) {
		this.index = index;
	}

	public final void setTimestamp(final long timestamp) {
		this.timestamp = timestamp;
	}

}
