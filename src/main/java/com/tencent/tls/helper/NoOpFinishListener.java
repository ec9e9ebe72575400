/*
 * Countdown finish listener whose callback does nothing when the countdown ends.
 */
package com.tencent.tls.helper;

final class NoOpFinishListener
    implements CountDownButtonHelper.OnFinishListener
{

	NoOpFinishListener()
	{
	}

	@Override
    public final void finish()
	{
	}
}
