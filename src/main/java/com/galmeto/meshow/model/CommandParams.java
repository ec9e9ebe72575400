/*
 * Holds a result code and message, set through setters; no getters are declared.
 */
package com.galmeto.meshow.model;

public final class CommandParams {
    /** 错误码 */
    private int code;
    /** 错误消息 */
    private String message;

    public final void setCode(int code) {
        this.code = code;
    }
    public final void setMessage(String message) {
        this.message = message;
    }
}
