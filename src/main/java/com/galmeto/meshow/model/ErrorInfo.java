/*
 * Mutable holder for an error code and message plus a retry count and a retry limit. The setters
 * store values as given, and nothing here compares retryCount with maxRetry or changes either one,
 * so callers must do both.
 */
package com.galmeto.meshow.model;

public final class ErrorInfo {
	
	private int errorCode;
	private String errorMessage;
	private int retryCount;
	private int maxRetry;

	public final void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public final int getErrorCode() {
		return errorCode;
	}

	public final void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public final String getErrorMessage() {
		return errorMessage;
	}

	public final void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}
	
	public final int getRetryCount(){
		return retryCount;
	}

	public final void setMaxRetry(int maxRetry) {
		this.maxRetry = maxRetry;
	}

	public final int getMaxRetry() {
		return maxRetry;
	}
}
