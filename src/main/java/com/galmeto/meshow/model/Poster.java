/*
 * Serializable host poster made of a picture id, a review result and a path, with a copy
 * constructor, a debug toString and an availability check.
 */
package com.galmeto.meshow.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 主播海报
 *
 */
public final class Poster implements Serializable{

    /**
     * 图片id
     */
    private int picId;
    /**
     * 审核结果
     */
    private int checkState;
    /**
     * 海报路径
     */
    private String picPath;

    public Poster() {
    	//构造方法
    }

    /**
     * The source is dereferenced directly, so a null argument throws NullPointerException.
     */
    public Poster(Poster poster) {
        picId = poster.picId;
        checkState = poster.checkState;
        picPath = poster.picPath;
    }

    public final String getPicPath() {
        return picPath;
    }

    public final void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public final int getCheckState() {
        return checkState;
    }

    public final void setCheckState(int checkState) {
        this.checkState = checkState;
    }

    public final int getPicId() {
        return picId;
    }

    public final void setPicId(int picId) {
        this.picId = picId;
    }

    @Override
    public final String toString() {
        return "Poster{" +
                "picId=" + picId +
                ", checkState=" + checkState +
                ", picPath='" + picPath + '\'' +
                '}';
    }
    
    /**
     * TextUtils.isEmpty treats null and the empty string alike; a poster with a path but picId 0
     * is not available, nor one with picId 5 and a null path.
     */
    public final boolean isAvailable(){
        return !TextUtils.isEmpty(picPath)&& picId > 0;
    }
}
