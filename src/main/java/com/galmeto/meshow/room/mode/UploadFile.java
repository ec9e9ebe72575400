/*
 * Holds one file queued for upload: its path, type code, media duration and whether the server
 * accepted it. MediaNewsItem reads and changes the package-private fields directly.
 */
package com.galmeto.meshow.room.mode;

public class UploadFile {
	int fileType;
	String filePath;
	boolean uploaded;
	int mediaDur;

	public UploadFile() {
	}

	/**
	 * With this constructor mediaDur stays 0.
	 */
	public UploadFile(String path, int type, boolean uploaded) {
		this.fileType = type;
		this.filePath = path;
		this.uploaded = uploaded;
	}

	public UploadFile(String path, int type, int mediaDur, boolean uploaded) {
		this.fileType = type;
		this.filePath = path;
		this.mediaDur = mediaDur;
		this.uploaded = uploaded;
	}

	public final int getFileType() {
		return this.fileType;
	}

	public final String getFilePath() {
		return this.filePath;
	}

	public final void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public final void setMediaDur(int mediaDur) {
		this.mediaDur = mediaDur;
	}
}
