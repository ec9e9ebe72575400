package com.galmeto.statistics;

/** Tells StatService whether the app is idle, so that stored records may be sent now. */
public interface IdleChecker {
	boolean isIdle();
}
