/*
 * Carries the income, rate and coin count from the one-to-one income query to the handler. The
 * handler shows them in a dialog and updates the user's money.
 */
package com.galmeto.meshow.room.chat.one;

public final class OtoIncomeInfo {
	private double rate;
	private int income;
	private int coins;
	private long userId;

	public final double getRate() {
		return rate;
	}

	public final void setRate(double rate) {
		this.rate = rate;
	}

	public final int getIncome() {
		return income;
	}

	public final void setIncome(int income) {
		this.income = income;
	}

	public final int getCoins() {
		return coins;
	}

	public final void setCoins(int coins) {
		this.coins = coins;
	}

	public final void setUserId(long userId) {
		this.userId = userId;
	}
	
}
