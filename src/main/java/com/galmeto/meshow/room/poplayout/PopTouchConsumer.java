/*
 * Lets a holder decide whether the popup consumes a touch; true consumes it.
 */
package com.galmeto.meshow.room.poplayout;

public interface PopTouchConsumer {

	boolean consumeTouch();

}
