/*
 * Callback contract with one no-argument method, onAction, run when an action happens.
 */
package com.galmeto.meshow.widget;

public interface ActionCallback {

	void onAction();

}
