/*
 * Generic service reply holding a code, a message and a typed payload. A new instance counts as a
 * success; an error is reported through the two-argument constructor or setCode.
 */
package com.fenriza.base.core.biz.api.message;

import java.io.Serializable;

/**
 * 描述：服务接口响应
 *
 * @param <T> 响应数据
 */
public class Response<T> implements Serializable {

    /**
     * 成功响应码
     */
    public static final String SUCCESS_CODE = "0000";

    /**
     * Starts as SUCCESS_CODE, so a reply built with the no-argument constructor and given only
     * data counts as a success.
     */
    private String code = SUCCESS_CODE;
    private String message;
    private T data;

    public Response() {
    }

    public Response(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
