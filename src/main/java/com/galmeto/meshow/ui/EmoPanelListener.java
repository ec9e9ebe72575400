package com.galmeto.meshow.ui;

/**
 * 表情面板打开、关闭监听
 * 
 */
public interface EmoPanelListener {

	/** 表情面板打开 */
	public void onEmoShown();

	/** 表情面板关闭 */
	public void onEmoHidden();
}
