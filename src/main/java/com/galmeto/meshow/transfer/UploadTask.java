package com.galmeto.meshow.transfer;

import android.content.Context;

/**
 * Starts in STAND_BY. Only the CANCELED state counts as cancelled, so FAILED or SUCCESS tasks are
 * not.
 */
public final class UploadTask {
	/** Url to upload */
	private String url;

	/** Upload type */
	private int type;

	/** Object that receives the upload result */
	private Object target;

	/** Show upload progress object */
	private Object view;

	/** Context */
	private Context context;

	/** Upload status */
	private UploadState state;

	/**
	 * From ExecutorTask, url holds a local file path, not a network address.
	 */
	public UploadTask(String url, int uploadType) {

		this.url = url;
		this.type = uploadType;
		this.state = UploadState.STAND_BY;
	}

	/** Upload type */
	public final int getType() {
		return type;
	}

	/**
	 * Get the object that receives the upload result
	 */
	public final Object getTarget() {
		return target;
	}

	/**
	 * Set the object that receives the upload result
	 */
	public final void setTarget(Object target) {
		this.target = target;
	}

	/**
	 * Get upload status. The value can be STAND_BY, GETTING_URL, UPLOADING, CANCELED etc.
	 */
	final UploadState getState() {
		return state;
	}

	/**
	 * Set the upload status
	 */
	final void setState(UploadState state) {
		this.state = state;
	}

	/**
	 * Whether this task was canceled
	 */
	final boolean isCancelled() {
		return state == UploadState.CANCELED;
	}

	public final String getUrl() {
		return url;
	}

	public final void setContext(Context context) {
		this.context = context;
	}

	public final Context getContext() {
		return context;
	}

	/**
	 * Set the object that shows the upload progress
	 */
	public final void setView(Object view) {
		this.view = view;
	}

	public final Object getView() {
		return view;
	}

	/**
	 * Same url and same type mean the same upload
	 */
	@Override
	public final boolean equals(Object other) {
		// Same url and type are equal whatever the state, target, view or context. A null url
		// equals nothing.
		if (other instanceof UploadTask && url != null) {
			return url.equals(((UploadTask) other).url) && type == ((UploadTask) other).type;
		} else {
			return false;
		}
	}
}
