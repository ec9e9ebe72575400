package com.galmeto.meshow.model;

import java.io.Serializable;

/**
 * Serializable user info base. Each platform subclass supplies its own category number.
 */
public abstract class UserInfoBase implements Serializable {
    protected String nickname;
    /* 用户的ID */
    protected String title;
    protected String avatar;
    /* 类型 */
    protected int type = 1;

    public final String getTitle() {
        return title;
    }
    public final void setTitle(String title) {
        this.title = title;
    }
    public final String getAvatar() {
        return avatar;
    }
    public final void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * 获取平台编号
     */
    public abstract int getCategory();
    /**
     * get type
     */
    public final int getType() {
        // Defaults to 1 until setType is called.
        return type;
    }
    public final void setType(int type) {
        this.type = type;
    }
    public final String getNickname() {
        return nickname;
    }
    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }
    protected String remark ;
    /**
     * The remark accessors are not final, unlike the rest, so subclasses may override them.
     */
    public String getRemark() {
        return remark;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }

    // The names the open-platform register request reads: the platform's user id is the title,
    // the gender the type, the photo the avatar, the platform the category.
    public final String getUuid() { return title; }
    public final int getGender() { return type; }
    public final String getPhoto() { return avatar; }
    public final int getOpenPlatform() { return getCategory(); }
    /** Only WeChat has a union id. */
    public String getUnionId() { return null; }
}
