/*
 * States an upload task moves through. Each new task starts at STAND_BY.
 */
package com.galmeto.meshow.transfer;

enum UploadState {
	STAND_BY,
	GETTING_URL,
	UPLOADING,
	CANCELED,
	FAILED,
	SUCCESS
}
