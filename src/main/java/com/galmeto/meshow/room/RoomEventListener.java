/*
 * Contract for room components: show or hide, reset, release, and handle tagged JSON messages,
 * returning a boolean.
 */
package com.galmeto.meshow.room;

import org.json.JSONObject;

public interface RoomEventListener
{

	public abstract void setVisible(boolean flag);

	public abstract void reset();

	public abstract boolean onJsonMessage(int tag, JSONObject json);

	public abstract void release();
}
