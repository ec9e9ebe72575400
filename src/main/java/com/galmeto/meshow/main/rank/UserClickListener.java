/*
 * Callback that receives the user id of a tapped wealth rank row.
 */
package com.galmeto.meshow.main.rank;

public interface UserClickListener
{
    public void onUserClick(long userId);
}
