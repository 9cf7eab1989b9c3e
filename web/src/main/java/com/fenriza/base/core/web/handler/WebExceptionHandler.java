/*
 * Resolves exceptions thrown while Spring MVC handles a request, turning them into either a JSON
 * error body or an error view. resolveException first logs the exception, then asks isJsonRequest
 * which form the caller expects. The JSON path builds a JsonResult from the exception type and
 * writes it straight to the response stream. The page path returns the view named by errorPage,
 * carrying the exception and any error code.
 */
package com.fenriza.base.core.web.handler;

import com.alibaba.dubbo.remoting.TimeoutException;
import com.alibaba.dubbo.rpc.RpcException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fenriza.base.core.common.excption.CoreErrorCode;
import com.fenriza.base.core.common.excption.CoreException;
import com.fenriza.base.core.web.result.JsonResult;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerExceptionResolver;
import org.springframework.web.servlet.ModelAndView;

/**
 * 
 * <p>
 * Title: WebExceptionHandler 异常处理
 * </p>
 * 
 *         异常统一处理类
 * 
 */
public class WebExceptionHandler implements HandlerExceptionResolver {

	protected Logger logger = LoggerFactory.getLogger(getClass());
	/**
	 * View name used for page requests; it defaults to "error" and can be replaced through
	 * setErrorPage.
	 */
	private String errorPage = "error";
	
	private String defaultCharset = "UTF-8";

	public ModelAndView resolveException(HttpServletRequest request, HttpServletResponse response, Object handler,
			Exception ex) {
		
		// Every exception is logged except a CoreException whose printable() returns false.
		if (!(ex instanceof CoreException) || ((CoreException) ex).printable()) {
			logger.error("=======请求URI[" + request.getRequestURI() + "]异常:", ex);
		}

		if (this.isJsonRequest(request, handler)) {
			try {
				JsonResult<Object> jsonResult = new JsonResult<Object>();
				if (ex instanceof CoreException) {
					jsonResult.setCode(((CoreException) ex).getRealCode());
					// When a CoreException has an empty message, errorMsg falls back to its
					// resMsg, so the client still gets text.
					if (StringUtils.isEmpty(ex.getMessage())){
						jsonResult.setErrorMsg(((CoreException) ex).getResMsg());
					} else {
						jsonResult.setErrorMsg(ex.getMessage());
					}
					jsonResult.setResMsg(((CoreException) ex).getResMsg());
				}else if (ex instanceof RpcException){
					Throwable cause = ex.getCause();
					// An RPC failure caused by a remote timeout maps to FACADE_TIMEOUT; any other
					// RpcException maps to FACADE_ERROR.
					if (cause instanceof TimeoutException) {
						jsonResult.setCode(CoreErrorCode.FACADE_TIMEOUT.getErrorCode());
						jsonResult.setErrorMsg(CoreErrorCode.FACADE_TIMEOUT.getDefaultMessage());
					}else{
						jsonResult.setCode(CoreErrorCode.FACADE_ERROR.getErrorCode());
						jsonResult.setErrorMsg(CoreErrorCode.FACADE_ERROR.getDefaultMessage());
					}
				}else {
					jsonResult.setCode(CoreErrorCode.SYSTEM_ERROR.getErrorCode());
					jsonResult.setErrorMsg(CoreErrorCode.SYSTEM_ERROR.getDefaultMessage()+": " + ex.getMessage());
				}
				// 响应错误信息
				ObjectMapper objectMapper = new ObjectMapper();
				String json = objectMapper.writeValueAsString(jsonResult);
				// The request's encoding, or UTF-8 when it is absent, is used for both the header
				// and the byte conversion, so the declared charset matches the written bytes.
				String charset = request.getCharacterEncoding();
				if (charset == null){
					charset = defaultCharset;
				}
				response.setCharacterEncoding(charset);
				response.setContentType("application/json");
				OutputStream output = response.getOutputStream();
				output.write(json.getBytes(charset));
				output.flush();
			} catch (IOException e) {
				logger.error(this.getClass().getName(), e);
			}
			// An empty ModelAndView tells Spring the exception is resolved and no view should be
			// rendered, since the body is already written.
			return new ModelAndView();
		} else {
			ModelAndView modelAndView = new ModelAndView();
			if (ex instanceof CoreException) {
				modelAndView.addObject("errorCode", ((CoreException) ex).getRealCode());
			}
			modelAndView.setViewName(getErrorPage());
			modelAndView.addObject("ex", ex);
			return modelAndView;
		}
	}

	/**
	 * 
	 * @Title: isJsonRequest
	 * @Description: 判断一个请求是AJAX请求还是普通的页面请求
	 * @param request
	 * @param handler
	 * @return boolean 返回类型
	 */
	private boolean isJsonRequest(HttpServletRequest request, Object handler) {
		// The checks run in order: a method-level @ResponseBody, then an Accept header containing
		// "application/json" (for example "application/json, text/plain"), then an
		// X-Requested-With header containing "XMLHttpRequest".
		if (null != handler) {
			if (handler instanceof HandlerMethod) {
				HandlerMethod handlerMethod = (HandlerMethod) handler;
				ResponseBody responseBody = handlerMethod.getMethodAnnotation(ResponseBody.class);
				if (null != responseBody) {
					return true;
				}
			}
		}
		String accept = request.getHeader("accept");
		if (accept != null && accept.indexOf("application/json") > -1) {
			return true;
		}
		if (null != request.getHeader("X-Requested-With")) {
			return request.getHeader("X-Requested-With").indexOf("XMLHttpRequest") > -1;
		}
		return false;
	}

	/**
	 * 
	 * <p>
	 * Title: getErrorPage
	 * </p>
	 * <p>
	 * Description:获取错误页面
	 * </p>
	 * 
	 * @return
	 */
	public String getErrorPage() {
		return errorPage;
	}

	/**
	 * 
	 * <p>
	 * Title: setErrorPage
	 * </p>
	 * <p>
	 * Description:设置错误页面
	 * </p>
	 * 
	 * @param errorPage
	 *            错误页面
	 */
	public void setErrorPage(String errorPage) {
		this.errorPage = errorPage;
	}

}
