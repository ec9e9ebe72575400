package com.galmeto.video;

/**
 * 登出结果接口
 */
public interface OnLogoutedListener {
    /**
     * 登出结果
     * @param success 是否成功
     */
    void onLogouted(boolean success);
}
