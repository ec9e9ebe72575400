package com.galmeto.meshow.ui;

/**
 * 自定义EmoEditText 输入框事件监听
 * 
 */
public interface EmoInputListener {

	/** 输入框文字变化时回调 */
	public void onTextChanged(String text);

	/** 是否响应表情按钮点击事件 */
	public boolean canToggleEmo();

}
