/*
 * Shared error catalogue in which each constant pairs a code string with a default message.
 * CoreException copies both values from the constant it is given, so callers pass a constant
 * rather than a raw code.
 */
package com.fenriza.base.core.common.excption;

/**
 * 描述：公共错误码
 */
public enum CoreErrorCode {

    SYSTEM_ERROR("9999", "系统异常"),
    DB_ERROR("9998", "数据库异常"),
    REQUEST_PARAM_ISNULL("1001", "请求参数为空"),
    REQUEST_PARAM_ISBLANK("1002", "请求参数不能为空"),
    FACADE_TIMEOUT("2001", "服务调用超时"),
    FACADE_ERROR("2002", "服务调用异常");

    private final String errorCode;
    private final String defaultMessage;

    CoreErrorCode(String errorCode, String defaultMessage) {
        this.errorCode = errorCode;
        this.defaultMessage = defaultMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getDefaultMessage() {
        return defaultMessage;
    }
}
