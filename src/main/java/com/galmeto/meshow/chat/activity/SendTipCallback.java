/*
 * Callback carried in message 9 to showSendMessageTips, with a single method.
 */
package com.galmeto.meshow.chat.activity;

interface SendTipCallback {
    public abstract void onBlockingRemoved();
}
