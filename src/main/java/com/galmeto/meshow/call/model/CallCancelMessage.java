/*
 * Cancel notification that carries only CallMessage's user id, action and actor id.
 */
package com.galmeto.meshow.call.model;

public final class CallCancelMessage extends CallMessage {
}
