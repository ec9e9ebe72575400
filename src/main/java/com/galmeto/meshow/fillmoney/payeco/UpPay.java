/*
 * Holds the fields of one payment request or reply. XmlParseHandler fills them by declared field
 * name, so renaming a field changes the XML element it maps to.
 */
package com.galmeto.meshow.fillmoney.payeco;

/**
 * 易联支付请求/应答。XmlTool 按本类声明的字段读写 XML: application 与 version 为根节点属性, 其余非空字段各为一个子节点。
 */
public final class UpPay extends PayecoBase {
    private String application;
    private String version = "1.0";
    private String broadcastAction;
    // the merchant order as PayInfoParser reads it, each field named by its key in the order reply
    private String merchantName;
    private String merchantId;
    private String merchantOrderId;
    private String merchantOrderTime;
    private String merchantOrderAmt;
    private String merchantOrderDesc;
    private String transTimeout;
    private String callback;
    private String sign;
    private String merchantPublicCert;
    private String respCode;
    private String respDesc;

    /**
     * setRequestType fills the root attribute application; version keeps 1.0 because no setter
     * changes it.
     */
    public void setRequestType(String s) { application = s; }
    public void setBroadcastAction(String s) { broadcastAction = s; }
    /**
     * Each setter from here to setCompany writes the field in its own body; for example,
     * setAvatarUrl writes merchantName and setCompany writes merchantPublicCert.
     */
    public void setAvatarUrl(String s) { merchantName = s; }
    public void setCountry(String s) { merchantId = s; }
    public void setGender(String s) { merchantOrderId = s; }
    public void setBirthday(String s) { merchantOrderTime = s; }
    public void setSignature(String s) { merchantOrderAmt = s; }
    public void setPhone(String s) { merchantOrderDesc = s; }
    public void setEmail(String s) { transTimeout = s; }
    public void setWebsite(String s) { callback = s; }
    public void setAddress(String s) { sign = s; }
    public void setCompany(String s) { merchantPublicCert = s; }
    /**
     * respCode and respDesc have no setters and are filled only when a reply is parsed into this
     * class.
     */
    public String getRespCode() { return respCode; }
    public String getRespDesc() { return respDesc; }
}
