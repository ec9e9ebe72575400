/*
 * Serializable photo record holding a thumbnail path, an original path and a numeric id, with a
 * copy constructor and a toString for logging.
 */
package com.galmeto.meshow.model;

import java.io.Serializable;

/**
 * 图片信息
 */
public final class PhotoInfo implements Serializable {

    /* 缩略图路径 */
    private String thumbUrl;
    /* 原图路径 */
    private String photoUrl;
    /* 图片id */
    private int photoId;
    
    public PhotoInfo() {
    }
    
    /**
     * A null source leaves the defaults, null paths and id 0; otherwise the fields are copied,
     * sharing the same String objects.
     */
    public PhotoInfo(PhotoInfo r) {
        if(r!=null) {
            this.thumbUrl = r.thumbUrl;
            this.photoUrl = r.photoUrl;
            this.photoId = r.photoId;
        }
    }

    public final String getThumbUrl() {
        return thumbUrl;
    }

    public final void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public final String getPhotoUrl() {
        return photoUrl;
    }

    public final void setPhotoUrl(String url) {
        this.photoUrl = url;
    }

    public final int getPhotoId() {
        return photoId;
    }

    public final void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    /**
     * Nulls print as null: thumbUrl a.jpg, photoUrl null and id 3 give
     * [thumbUrl=a.jpg,photoUrl=null,photoId=3].
     */
    @Override
    public final String toString(){
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append("thumbUrl=").append(thumbUrl).append(",");
        sb.append("photoUrl=").append(photoUrl).append(",");
        sb.append("photoId=").append(photoId);
        sb.append("]");
        return sb.toString();
    }
}
