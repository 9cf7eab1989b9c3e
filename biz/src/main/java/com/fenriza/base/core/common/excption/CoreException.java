/*
 * Unchecked business error that keeps the exception message for logs apart from the code and
 * user-facing default message taken from a CoreErrorCode. It also holds a flag saying whether its
 * stack trace should be printed.
 */
package com.fenriza.base.core.common.excption;

/**
 * 描述：业务异常
 */
public class CoreException extends RuntimeException {

    private final String realCode;
    private final String resMsg;
    private final boolean printable;

    /**
     * @param errorCode 错误码，其默认信息作为返回给用户的信息
     * @param message   异常信息
     */
    public CoreException(CoreErrorCode errorCode, String message) {
        // Sets printable to true, so a stack trace is printed unless the caller uses the
        // three-argument form.
        this(errorCode, message, true);
    }

    /**
     * @param errorCode 错误码，其默认信息作为返回给用户的信息
     * @param message   异常信息
     * @param printable 是否打印堆栈信息
     */
    public CoreException(CoreErrorCode errorCode, String message, boolean printable) {
        super(message);
        this.realCode = errorCode.getErrorCode();
        this.resMsg = errorCode.getDefaultMessage();
        this.printable = printable;
    }

    public String getRealCode() {
        return realCode;
    }

    public String getResMsg() {
        return resMsg;
    }

    public boolean printable() {
        return printable;
    }
}
