/*
 * Generic server reply envelope holding a text status code, a message and a typed result.
 */
package com.belvalin.mobileaudit.model;

/**
 * 服务端统一返回：{"code":"200","msg":"…","result":…}，code 为 "200" 表示成功
 */
public class BaseResponse<T> {

    private String code;
    private String msg;
    private T result;

    public boolean isSuccess() {
        // Putting the literal first means a null code gives false instead of throwing.
        return "200".equals(code);
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getResult() {
        return result;
    }
}
