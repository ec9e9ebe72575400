package com.galmeto.meshow.widget;

/** Told when a {@link WheatFlowLayout}'s float animation has ended. */
public interface FlowListener {
	void onFlowEnd();
}
