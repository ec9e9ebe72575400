/*
 * Holds an order's number, count, status, remark, extra data and payment link. Only count has a
 * getter; the other fields are written through setters and not read in this class.
 */
package com.galmeto.meshow.model;

public final class OrderInfo {

    /* 订单id */
    private String orderNo;
    private int count;
    /* 状态 */
    private int status;
    private String remark;
    private String extra;
    private String payUrl;

    public final int getCount() {
        return count;
    }
    public final void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
    public final void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }
    public final void setStatus(int status) {
        this.status = status;
    }
    public final void setCount(int count) {
        this.count = count;
    }
    public final void setRemark(String remark) {
        this.remark = remark;
    }
    public final void setExtra(String extra) {
        this.extra = extra;
    }
}
