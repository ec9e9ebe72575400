/*
 * Mutable holder for a match whose getters read fields under other names. getImageUrl returns
 * content, getStartTime returns createTime, getEndTime returns updateTime and getDescription
 * returns url.
 */
package com.galmeto.meshow.model;

import java.util.ArrayList;

/**
 * A match with its rounds (MatchDetailParser keeps its values under these names).
 */
public class MatchDetail {
    private String content;
    private int count;
    private long createTime;
    private ArrayList<ScheduleItem> items;
    private int position;
    private String title;
    private long updateTime;
    private String url;

    public void setContent(String v) { content = v; }
    public String getImageUrl() { return content; }
    public int getCount() { return count; }
    public void setCount(int v) { count = v; }
    public void setCreateTime(long v) { createTime = v; }
    public long getStartTime() { return createTime; }
    public ArrayList<ScheduleItem> getItems() { return items; }
    /**
     * setItems copies the given list, so later changes to the caller's list do not reach this
     * object, and a null argument throws NullPointerException. getItems returns the stored copy
     * itself, not a new one.
     */
    public void setItems(ArrayList<ScheduleItem> v) { items = new ArrayList<ScheduleItem>(v); }
    public void setPosition(int v) { position = v; }
    public String getTitle() { return title; }
    public void setTitle(String v) { title = v; }
    public void setUpdateTime(long v) { updateTime = v; }
    public long getEndTime() { return updateTime; }
    public void setUrl(String v) { url = v; }
    public String getDescription() { return url; }

    /**
     * Does nothing before the first setItems. After that it empties the stored copy in place,
     * which any caller still holding the getItems list also sees.
     */
    public void clearItems() { if (items != null) items.clear(); }
}
