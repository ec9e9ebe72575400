/*
 * Two channel kinds, GIFT and SOCKET, with no fields or behaviour.
 */
package com.galmeto.meshow.room;

public enum ChannelType
{
	GIFT, SOCKET;

	private ChannelType()
	{
	}
}
