package com.galmeto.video;

/**
 * 用户登录
 */
public interface VideoLogin {
    /**
     * 登录
     * @param openId 用户id
     * @param openKey 用户签名
     */
    int login(String openId, String openKey);

    /**
     * 设置登录监听
     * @param loginedListener 登录监听器
     */
    void setOnLoginedListener(OnLoginedListener loginedListener);

    /**
     * 设置登出监听
     * @param logoutedListener 监听器
     */
    void setOnLogoutedListener(OnLogoutedListener logoutedListener);

    /**
     * Returns the user id as a String, while the upload classes keep it as a long.
     */
    String getUserId();

    void logout();
}
