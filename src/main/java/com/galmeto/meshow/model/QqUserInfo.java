/*
 * UserInfoBase for platform category 1, with a toString that prints title as uid, avatar as name,
 * type as gender and nickname as profileImageUrl.
 */
package com.galmeto.meshow.model;

/**
 * 从QQ平台获取的用户信息
 *
 */
public final class QqUserInfo extends UserInfoBase {

    /**
     * This value is what getOpenPlatform returns for this class.
     */
    @Override
    public final int getCategory() {
        return 1;
    }
    
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("QQUserInfo");
        sb.append("[");
        sb.append("uid=").append(title).append(",");
        sb.append("name=").append(avatar).append(",");
        sb.append("gender=").append(type).append(",");
        sb.append("profileImageUrl=").append(nickname);
        sb.append("]");
        return sb.toString();
    }
}
