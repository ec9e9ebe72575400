/*
 * Runnable that starts the owner's animation when it runs.
 */
package com.galmeto.meshow.widget;

final class ProgressStartRunnable implements Runnable {

	final AnimProgressBar owner;
	
	ProgressStartRunnable(AnimProgressBar owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		owner.animation.start();
	}

}
