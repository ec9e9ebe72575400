/*
 * Declares no methods; CountDownLabelTimer keeps one in a field as its finish listener.
 */
package com.galmeto.meshow.widget;

public abstract interface OnCountdownFinishListener
{
}
