/*
 * Exception that wraps an underlying cause together with an error code; the constructor leaves the
 * user-facing message unset, so it has to be supplied afterwards through setErrorMsg.
 */
package com.belvalin.mobileaudit.net.exception;

/**
 * 请求异常：code 为错误码，errorMsg 为给用户看的提示
 */
public class ResponeThrowable extends Exception {

    private String code;
    private String errorMsg;

    public ResponeThrowable(Throwable throwable, String code) {
        super(throwable);
        this.code = code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
