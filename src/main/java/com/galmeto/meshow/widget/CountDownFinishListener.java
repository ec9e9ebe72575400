/*
 * Hook that CountDownTextTimer calls last in onFinish, after updating its views.
 */
package com.galmeto.meshow.widget;

public interface CountDownFinishListener {
	
	public void onFinish();
}
