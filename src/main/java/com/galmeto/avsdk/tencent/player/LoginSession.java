/*
 * Gives player and room code the user id and AV context.
 */
package com.galmeto.avsdk.tencent.player;

import com.tencent.av.sdk.AVContext;

public interface LoginSession {
	public String getUserId();

	public AVContext getAVContext();
}
