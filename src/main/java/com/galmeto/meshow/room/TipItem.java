/*
 * Holds one tip queue entry, a type code and a drawable resource id; the byte constructor ignores
 * its argument.
 */
package com.galmeto.meshow.room;

final class TipItem {
    int type;
    int imageRes;
    final RoomHdTopBarManager owner;

    TipItem(RoomHdTopBarManager roomHdTopBarManager) {
        super();
        owner = roomHdTopBarManager;
    }

    TipItem(RoomHdTopBarManager roomHdTopBarManager, byte ignored) {
        this(roomHdTopBarManager);
    }

}
