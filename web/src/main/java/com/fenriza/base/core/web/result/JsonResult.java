/*
 * JSON reply body for web endpoints. code starts as the service success code, errorMsg and resMsg
 * carry the error text and the user-facing text, and data holds the payload.
 */
package com.fenriza.base.core.web.result;

import com.fenriza.base.core.biz.api.message.Response;

/**
 * 
 * <p>
 * Title: JsonResult JSON响应
 * </p>
 * 
 * @param <T> 响应数据
 */
public class JsonResult<T> {

	/**
	 * Reuses Response.SUCCESS_CODE, so web replies and service replies share one success value.
	 */
	private String code = Response.SUCCESS_CODE;
	private String errorMsg;
	private String resMsg;
	private T data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public String getResMsg() {
		return resMsg;
	}

	public void setResMsg(String resMsg) {
		this.resMsg = resMsg;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
