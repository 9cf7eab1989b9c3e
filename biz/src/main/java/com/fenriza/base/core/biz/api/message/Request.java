/*
 * Base class for service requests; it carries only the caller's system code, which the caller sets
 * before the call.
 */
package com.fenriza.base.core.biz.api.message;

import java.io.Serializable;

/**
 * 描述：服务接口请求基类
 */
public class Request implements Serializable {

    /**
     * 调用方系统编码
     */
    private String sysCode;

    public String getSysCode() {
        return sysCode;
    }

    public void setSysCode(String sysCode) {
        this.sysCode = sysCode;
    }
}
