/*
 * Callback that PasswordSetDialog fires from its close button after the dialog is dismissed.
 */
package com.galmeto.meshow.main;

public interface PasswordSetCallback {
	void onPasswordSet();
}
