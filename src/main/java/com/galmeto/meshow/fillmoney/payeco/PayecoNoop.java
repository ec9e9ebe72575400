/*
 * Empty final subclass of PayecoBase; XmlTool.fromXml creates one and discards it.
 */
package com.galmeto.meshow.fillmoney.payeco;

public final class PayecoNoop extends PayecoBase {
}
