/*
 * Interface with no methods, so implementing it adds no behaviour.
 */
package com.galmeto.meshow.main.liveroom;

public interface RoomEventListener {
}
