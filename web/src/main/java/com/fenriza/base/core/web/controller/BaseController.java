package com.fenriza.base.core.web.controller;

import com.fenriza.base.core.web.result.JsonResult;

import java.text.MessageFormat;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.servlet.DispatcherServlet;

/**
 * 
 * <p>
 * Title: BaseController 公共父类
 * </p>
 * <p>
 * Description:供公共使用方法，例如：获取根context
 * </p>
 * 
 */
public class BaseController {

	/**
	 * Null when the request did not pass through a DispatcherServlet.
	 */
	public WebApplicationContext getWebApplicationContext(HttpServletRequest request){
		return (WebApplicationContext)request.getAttribute(DispatcherServlet.WEB_APPLICATION_CONTEXT_ATTRIBUTE);
	}
	/**
	 * 
	 * @Title: success
	 * @Description: 执行成功,返回包含成功信息数据的JSON对象
	 * @param data
	 * @return
	 */
	public <T> JsonResult<T>  success(T data) {
		JsonResult<T> jsonResult = new JsonResult<>();
		jsonResult.setData(data);
		return jsonResult;
	}
	/**
	 * 
	 * @Title: fail
	 * @Description: 执行失败,返回失败信息的JSON对象
	 * @param code  错误编码
	 * @param appendMsg  失败消息内容
	 * @param arguments 参数
	 * @return
	 */
	public <T> JsonResult<T> fail(String code, String appendMsg, Object...arguments) {
		// A call without arguments passes an empty array, not null, so MessageFormat always runs.
		// For example, fail("E01", "订单{0}不存在", 7) gives "订单7不存在", and a lone single quote in
		// appendMsg is dropped.
		String errorMsg = appendMsg;
		if (arguments != null) {
			errorMsg = MessageFormat.format(appendMsg, arguments);
		}
		JsonResult<T> jsonResult = new JsonResult<>();
		jsonResult.setCode(code);
		jsonResult.setErrorMsg(errorMsg);
		return jsonResult;
	}
}
