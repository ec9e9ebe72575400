/*
 * Holds the single ChatManager, created when this class is first initialised.
 */
package com.galmeto.meshow.chat.manager;

final class InstanceHolder {

    static ChatManager instance = new ChatManager((byte) 0);

}
