/*
 * Callback for the confirmation dialog raised from CardActionListener: confirming opens the
 * adapter's phones dialog, and cancelling does nothing.
 */
package com.galmeto.meshow.main.mynamecard;

import com.galmeto.meshow.util.ConfirmCallback;

final class PaymentCallback implements ConfirmCallback {
	
	final CardActionListener listener;
	
	PaymentCallback( CardActionListener listener ) {
		
		this.listener = listener;
	}

	@Override
	public final void onConfirm() {
		
		listener.adapter.showPhonesDialog();
	}

	@Override
	public final void onCancel() {

	}
}
