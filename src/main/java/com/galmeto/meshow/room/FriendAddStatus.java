/*
 * Enum with three constants and no fields or behaviour.
 */
package com.galmeto.meshow.room;

public enum FriendAddStatus {
    NONE, HASADD, NOADD
}
