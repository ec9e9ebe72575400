/*
 * Declares an empty base class with no fields or methods; PayecoNoop extends it.
 */
package com.galmeto.meshow.fillmoney.payeco;

public class PayecoBase {
}
