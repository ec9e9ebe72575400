package com.galmeto.meshow.dynamic;

/**
 * Listener attached to a {@link RadioStreamPlayer}.
 */
public interface RadioPlayerListener {
}
