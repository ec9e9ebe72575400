/*
 * When an image fails to load, sets the RoomUserCard avatar to the default drawable Z.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.R;

import com.galmeto.meshow.widget.OnFailureListener;

final class PlaceholderImageCallback implements OnFailureListener
{

	PlaceholderImageCallback(RoomUserCard roomUserCard)
	{
		super();
		owner = roomUserCard;
		
	}

	public final void onFailure()
	{
		owner.avatar.setImageResource(R.drawable.Z);
	}

	final RoomUserCard owner;
}
