/*
 * Holds one shared LoginHelper, built once when this class is first loaded.
 */
package com.galmeto.meshow.account;

final class AccountManagerHolder {
    static LoginHelper manager = new LoginHelper((byte) 0);
}
