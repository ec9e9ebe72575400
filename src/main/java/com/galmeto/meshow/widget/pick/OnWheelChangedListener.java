package com.galmeto.meshow.widget.pick;

/**
 * Wheel changed listener interface.
 */
public interface OnWheelChangedListener
{
	/**
	 * Callback method to be invoked when current item changed
	 * 
	 * @param newVal
	 *            the new value of current item
	 */
	public void onChanged(int newVal);
}
