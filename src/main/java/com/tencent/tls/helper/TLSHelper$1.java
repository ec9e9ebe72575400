package com.tencent.tls.helper;

final class TLSHelper$1
    implements CountDownButtonHelper.OnFinishListener
{

	/**
	 * Finish listener that takes no action when the countdown ends.
	 */
	TLSHelper$1()
	{
	}

	@Override
    public final void finish()
	{
	}
}
