/*
 * Serializable holder for one round. Setters store values as given and getters return them, with
 * nothing derived.
 */
package com.galmeto.meshow.model;

/**
 * One round of a match (MatchDetailParser keeps its values under these names).
 */
public class ScheduleItem implements java.io.Serializable {
    /**
     * With no declared serialVersionUID, Java derives one from the class shape, so changing the
     * fields or methods can stop older serialized copies from loading.
     */
    private long createTime;
    private long deleteTime;
    /**
     * pageNo, pageSize and total are independent ints, and nothing checks how they relate.
     */
    private int pageNo;
    private int pageSize;
    private String title;
    private int total;
    private long updateTime;

    public void setCreateTime(long v) { createTime = v; }
    public long getDeleteTime() { return deleteTime; }
    public void setDeleteTime(long v) { deleteTime = v; }
    public int getPageNo() { return pageNo; }
    public void setPageNo(int v) { pageNo = v; }
    public int getPageSize() { return pageSize; }
    public void setPageSize(int v) { pageSize = v; }
    public String getTitle() { return title; }
    public void setTitle(String v) { title = v; }
    public int getTotal() { return total; }
    public void setTotal(int v) { total = v; }
    public long getUpdateTime() { return updateTime; }
    public void setUpdateTime(long v) { updateTime = v; }
}
