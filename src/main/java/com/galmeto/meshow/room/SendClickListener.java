/*
 * Handles the send button. When the room allows chat and a logged-in user with user info has typed
 * text, it builds a text message for the room's chat type and current partner and sends it through
 * the room's message manager. Visitors and users without info get the registration layout instead.
 */
package com.galmeto.meshow.room;

import android.text.TextUtils;
import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.net.socket.ChatMessageFactory;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.StatHelper;

final class SendClickListener implements View.OnClickListener {
    final ChatBarController chatBar;

    SendClickListener(ChatBarController controller) {
        chatBar = controller;
    }

    public final void onClick(View v) {
    	LogUtil.logVerbose(ChatBarController.TAG, "getTag: sendClickListener");
    	//聊天栏未被禁用
        if (!chatBar.room.isChatBarForbidden()) {
        	//不是游客且已有用户信息
        	if (!UserManager.getInstance().isVisitor() && UserManager.getInstance().getUserInfo() != null) {
                String s = chatBar.inputView.getEditText().getText().toString();
                // Empty text does nothing, with no message and no prompt.
                if (!TextUtils.isEmpty(s)) {
                    LogUtil.logVerbose(ChatBarController.TAG, "getTag:" + chatBar.sendButton.getTag());
                    // A press while the tag holds the locked value sends nothing. It restores the
                    // normal tag, blanks the label, hides the keyboard and disables the field. The
                    // next press then takes the normal path, re-enables the field and sends.
                    if(chatBar.sendButton.getTag().equals(chatBar.room.getString(R.string.chat_send_locked_tag))){
                        chatBar.sendButton.setText("");
                        chatBar.sendButton.setTag(chatBar.room.getString(R.string.chat_send_tag));
                        chatBar.sendButton.setBackgroundResource(R.drawable.send_button_bg);
                        chatBar.hideKeyboardAndPopup();
                        chatBar.inputView.getEditText().setEnabled(false);
                        return;
                    }else{
                        chatBar.inputView.getEditText().setEnabled(true);
                    	int chatType = chatBar.room.getChatType();
                        LogUtil.logVerbose(ChatBarController.TAG, "==> send txt:" + s + ",chattype=" + chatType);
                        // Addressed to the user id of the room's current chat.
                        String msg = ChatMessageFactory.buildTextMessage(chatType, chatBar.room.getCurrentChat().userId,s);
                        //发送消息
                        chatBar.room.getMessageMgr().send(msg);
                        // The statistics event is recorded only after a message has been sent.
                        StatHelper.onEvent(StatHelper.PAGE_ROOM, StatHelper.EVENT_SEND_CHAT);
                    }
                }
            }else{
                chatBar.room.showRegLayout();	//弹出注册登录页面
            }
        }
    }
    
}
