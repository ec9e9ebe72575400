/*
 * An empty public interface that declares no methods.
 */
package com.galmeto.meshow.room;

public interface GiftPlayCallback{
}
