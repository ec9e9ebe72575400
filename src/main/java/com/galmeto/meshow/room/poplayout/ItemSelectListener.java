/*
 * Receives the position of the label row that was clicked.
 */
package com.galmeto.meshow.room.poplayout;

/**
 * 点击事件回调接口
 */
public interface ItemSelectListener {

    void onSelect(int idx);
}
