/*
 * When the popup closes, removes the activity's image view from its detail layout.
 */
package com.galmeto.meshow.dynamic;

import android.widget.PopupWindow;

/***
 * 弹窗关闭时，从详情布局中移除图片视图。
 */
final class PopupDismissListener implements android.widget.PopupWindow.OnDismissListener {

	PopupDismissListener(MessageDetailedImage activity)
    {
	    super();
	    this.activity = activity;
    }

	final MessageDetailedImage activity;
	
    @Override
    public final void onDismiss()
    {
       activity.dynamic_detail.removeView(activity.imageView);
    }
}
