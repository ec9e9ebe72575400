/*
 * Carries the listener and relative paths from the upload handler to the confirm handler.
 */
package com.galmeto.upyun;

public final class UploadState {
    public UploadListener listener;
    public String url = "";
    public String thumbUrl = "";
}
