package com.galmeto.meshow.model;

/**
 * One match of the match list (MatchBannerListParser keeps its values under these names).
 */
public class MatchItem {
    private long fileId;
    private int height;
    private String path;
    private int width;

    public long getFileId() { return fileId; }
    public void setFileId(long v) { fileId = v; }
    public int getHeight() { return height; }
    public void setHeight(int v) { height = v; }
    public String getPath() { return path; }
    public void setPath(String v) { path = v; }
    public int getWidth() { return width; }
    public void setWidth(int v) { width = v; }
}
