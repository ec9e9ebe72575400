/*
 * Callbacks for the player entering loading, paused and playing.
 */
package com.galmeto.meshow.main.mynamecard;

public abstract interface PlayerStateListener
{
  public abstract void onPlayerLoading();

  public abstract void onPlayerPaused();

  public abstract void onPlayerPlay();
}
