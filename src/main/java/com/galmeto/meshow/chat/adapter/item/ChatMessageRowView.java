/*
 * Renders one chat row: an inflated notice_item layout holding a bubble container, a notice text
 * and a divider, with a ChatItemView placed inside the bubble. The constructor builds the whole
 * tree once, and the setters then work on the cached views. setMessage picks the content's link
 * handling and the bubble background by category before handing the item to the content view.
 * setNotice and setDividerVisible switch the two optional parts on and off independently.
 */
package com.galmeto.meshow.chat.adapter.item;

import com.galmeto.meshow.R;

import android.content.Context;
import android.text.method.ArrowKeyMovementMethod;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.meshow.chat.model.ChatItem;
import com.galmeto.meshow.chat.view.ChatItemView;

/**
 * 聊天消息行视图
 * 包含消息内容、通知文本和分隔线
 */
public final class ChatMessageRowView extends LinearLayout {
	/**
	 * Last non-null item passed to setMessage; a null call leaves it unchanged.
	 */
	private ChatItem message;

	/**
	 * 消息内容容器
	 */
	private ViewGroup bubbleContainer;

	private TextView noticeText;

	/**
	 * 消息内容视图
	 */
	private ChatItemView contentView;

	/**
	 * 底部分隔线视图
	 */
	private View dividerView;

	/**
	 * Inflating with a null parent drops the root layout params from notice_item, so the explicit
	 * MATCH_PARENT params passed to addView are the ones that apply.
	 */
	public ChatMessageRowView(Context context) {
		super(context);

		LayoutInflater inflater = LayoutInflater.from(getContext());

		// 创建消息容器布局
		View container = inflater.inflate(R.layout.notice_item, null);
		// 查找消息内容容器
		bubbleContainer = (ViewGroup) container.findViewById(R.id.notice_container);
        noticeText = (TextView) container.findViewById(R.id.notice_text);
        
		dividerView = container.findViewById(R.id.notice_divider);
		addView(container, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		contentView = new ChatItemView(getContext());
		contentView.setGravity(Gravity.CENTER);
		// Links are clickable from the start, before any setMessage call; setMessage then chooses
		// the movement method per category.
		contentView.setMovementMethod(LinkMovementMethod.getInstance());
		bubbleContainer.addView(contentView, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * 设置消息记录并更新视图内容和背景
	 *
	 * @param message 消息记录对象
	 */
	public final void setMessage(ChatItem message) {
		// A null message is ignored, so the previously bound item, background and movement method
		// stay on screen.
		if (null != message) {
			// 类型为 2 的消息允许点击其中的链接
			if (message.getCategory() == 2) {
				contentView.setMovementMethod(LinkMovementMethod.getInstance());
			} else {
				// Any category other than 2 gets arrow-key movement, so taps on links in its text
				// no longer open them.
				contentView.setMovementMethod(ArrowKeyMovementMethod
						.getInstance());
			}
			this.message = message;
			ViewGroup content = this.bubbleContainer;

            // The cast requires bubbleContainer's parent in notice_item to be a LinearLayout. Both
            // branches make the bubble wrap its content and differ only in background: category 3
            // gets notice_bg_highlight, and anything else, 2 included, gets notice_bg.
            LayoutParams params = (LayoutParams) content
                    .getLayoutParams();
            // 根据消息类型选择背景
            if (message.getCategory() != 2 && message.getCategory() == 3) {
                params.width = LayoutParams.WRAP_CONTENT;
                params.height = LayoutParams.WRAP_CONTENT;
                content.setLayoutParams(params);
                content.setBackgroundResource(R.drawable.notice_bg_highlight);
            } else {
                params.width = LayoutParams.WRAP_CONTENT;
                params.height = LayoutParams.WRAP_CONTENT;
                content.setLayoutParams(params);
                content.setBackgroundResource(R.drawable.notice_bg);
            }
			contentView.setData(message);
		}
	}

	/**
	 * Text is replaced only when shown; hiding keeps the old text, and GONE also frees the space
	 * it took.
	 */
	public final void setNotice(String text, boolean visible){
	    if (visible) {
	        noticeText.setVisibility(VISIBLE);
	        noticeText.setText(text);
        } else {
            noticeText.setVisibility(GONE);
        }
    }

	/**
	 * 设置分隔线可见性
	 *
	 * @param ifMoreClick 是否显示分隔线
	 */
	public final void setDividerVisible(boolean ifMoreClick) {
		// GONE rather than INVISIBLE, so a hidden divider adds no height to the row.
		if (ifMoreClick)
			dividerView.setVisibility(VISIBLE);
		else
			dividerView.setVisibility(GONE);
	}

}
