package com.galmeto.meshow.fillmoney.payeco;

/**
 * 易联支付请求/应答。XmlTool 按本类声明的字段读写 XML: application 与 version 为根节点属性, 其余非空字段各为一个子节点。
 */
public final class UpPay extends PayecoBase {
    private String application;
    private String version = "1.0";
    private String broadcastAction;
    private String avatarUrl;
    private String country;
    private String gender;
    private String birthday;
    private String signature;
    private String phone;
    private String email;
    private String website;
    private String address;
    private String company;
    private String respCode;
    private String respDesc;

    public void setRequestType(String s) { application = s; }
    public void setBroadcastAction(String s) { broadcastAction = s; }
    public void setAvatarUrl(String s) { avatarUrl = s; }
    public void setCountry(String s) { country = s; }
    public void setGender(String s) { gender = s; }
    public void setBirthday(String s) { birthday = s; }
    public void setSignature(String s) { signature = s; }
    public void setPhone(String s) { phone = s; }
    public void setEmail(String s) { email = s; }
    public void setWebsite(String s) { website = s; }
    public void setAddress(String s) { address = s; }
    public void setCompany(String s) { company = s; }
    public String getRespCode() { return respCode; }
    public String getRespDesc() { return respDesc; }
}
