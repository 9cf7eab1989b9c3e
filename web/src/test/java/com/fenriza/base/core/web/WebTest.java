/*
 * Runs a Spring MVC context through MockMvc and checks how WebExceptionHandler, BaseController and
 * BaseFacade turn outcomes into replies. MvcConfig registers only the handler and DemoController.
 * The controller's json and page endpoints throw an exception chosen by the path segment, while ok
 * and fail use the base controller's success and fail helpers. The tests expect a JSON body with
 * code, errorMsg and resMsg from JSON endpoints and from page requests that ask for JSON or are
 * marked as Ajax, and an error view with model attributes from plain page requests. A last test
 * checks BaseFacade's JSON form of a Response directly.
 */
package com.fenriza.base.core.web;

import com.alibaba.dubbo.remoting.TimeoutException;
import com.alibaba.dubbo.rpc.RpcException;
import com.fenriza.base.core.biz.api.message.Response;
import com.fenriza.base.core.common.excption.CoreErrorCode;
import com.fenriza.base.core.common.excption.CoreException;
import com.fenriza.base.core.web.controller.BaseController;
import com.fenriza.base.core.web.facade.BaseFacade;
import com.fenriza.base.core.web.handler.WebExceptionHandler;
import com.fenriza.base.core.web.result.JsonResult;

import javax.servlet.http.HttpServletRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Controller;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.servlet.config.annotation.EnableWebMvc;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

/**
 * 通过 DispatcherServlet 验证异常处理器、BaseController 与 BaseFacade
 */
@RunWith(SpringRunner.class)
@WebAppConfiguration
@ContextConfiguration(classes = WebTest.MvcConfig.class)
public class WebTest {

	@Configuration
	@EnableWebMvc
	static class MvcConfig {
		@Bean
		public WebExceptionHandler webExceptionHandler() {
			return new WebExceptionHandler();
		}

		@Bean
		public DemoController demoController() {
			return new DemoController();
		}
	}

	@Controller
	static class DemoController extends BaseController {
		@Autowired
		private WebApplicationContext context;

		@GetMapping("/ok")
		@ResponseBody
		public JsonResult<Boolean> ok(HttpServletRequest request) {
			// Returns true only if the context the base class finds from the request is the
			// injected one.
			return success(getWebApplicationContext(request) == context);
		}

		@GetMapping("/fail")
		@ResponseBody
		public JsonResult<Object> fail() {
			// The test expects the argument to fill the placeholder, so 7 replaces {0} in the
			// message checked by controllerAnswersSuccessAndFail.
			return fail("E01", "订单{0}不存在", 7);
		}

		@GetMapping("/json/{type}")
		@ResponseBody
		public JsonResult<Object> json(@PathVariable String type) {
			// json and page throw the same exceptions; only json carries @ResponseBody, which lets
			// the tests compare JSON handling with view handling.
			throw exception(type);
		}

		@GetMapping("/page/{type}")
		public String page(@PathVariable String type) {
			throw exception(type);
		}

		private RuntimeException exception(String type) {
			switch (type) {
			case "core":
				return new CoreException(CoreErrorCode.REQUEST_PARAM_ISBLANK, "库存不足");
			case "blank":
				// The message is null, and the test expects errorMsg to fall back to the code's
				// default message.
				return new CoreException(CoreErrorCode.REQUEST_PARAM_ISBLANK, null, false);
			case "timeout":
				// The cause is a Dubbo TimeoutException, for which the test expects
				// FACADE_TIMEOUT; a plain RpcException is expected to give FACADE_ERROR.
				return new RpcException(new TimeoutException(false, null, "timeout"));
			case "rpc":
				return new RpcException("no provider");
			default:
				return new IllegalStateException("boom");
			}
		}
	}

	@Autowired
	private WebApplicationContext context;
	private MockMvc mvc;

	@Before
	public void setUp() {
		// Rebuilt before each test on top of the shared context.
		mvc = MockMvcBuilders.webAppContextSetup(context).build();
	}

	/**
	 * Checks the JSON content type and that the body's code equals the given error code.
	 */
	private ResultActions expectCode(ResultActions actions, CoreErrorCode errorCode) throws Exception {
		return actions.andExpect(content().contentType("application/json;charset=UTF-8"))
				.andExpect(jsonPath("$.code").value(errorCode.getErrorCode()));
	}

	@Test
	public void coreExceptionAnswersJson() throws Exception {
		expectCode(mvc.perform(get("/json/core")), CoreErrorCode.REQUEST_PARAM_ISBLANK)
				.andExpect(jsonPath("$.errorMsg").value("库存不足"))
				.andExpect(jsonPath("$.resMsg").value("请求参数不能为空"));
		expectCode(mvc.perform(get("/json/blank")), CoreErrorCode.REQUEST_PARAM_ISBLANK)
				.andExpect(jsonPath("$.errorMsg").value("请求参数不能为空"));
	}

	@Test
	public void rpcExceptionsAnswerFacadeCodes() throws Exception {
		// /page endpoints return a view name, so a JSON reply here depends on the Accept header,
		// and on X-Requested-With in the next line.
		expectCode(mvc.perform(get("/page/timeout").header("Accept", "application/json")), CoreErrorCode.FACADE_TIMEOUT);
		expectCode(mvc.perform(get("/page/rpc").header("X-Requested-With", "XMLHttpRequest")), CoreErrorCode.FACADE_ERROR);
	}

	@Test
	public void otherExceptionAnswersSystemError() throws Exception {
		// errorMsg is expected to be the system error's default message, then ": ", then the
		// exception's own message.
		expectCode(mvc.perform(get("/json/other")), CoreErrorCode.SYSTEM_ERROR)
				.andExpect(jsonPath("$.errorMsg").value("系统异常: boom"));
	}

	@Test
	public void pageRequestGetsErrorView() throws Exception {
		// Without JSON or Ajax headers, a page request is expected to render the view named error,
		// with errorCode and ex in the model.
		mvc.perform(get("/page/core"))
				.andExpect(view().name("error"))
				.andExpect(model().attribute("errorCode", CoreErrorCode.REQUEST_PARAM_ISBLANK.getErrorCode()))
				.andExpect(model().attributeExists("ex"));
	}

	@Test
	public void controllerAnswersSuccessAndFail() throws Exception {
		mvc.perform(get("/ok"))
				.andExpect(jsonPath("$.code").value(Response.SUCCESS_CODE))
				.andExpect(jsonPath("$.data").value(true));
		mvc.perform(get("/fail"))
				.andExpect(jsonPath("$.code").value("E01"))
				.andExpect(jsonPath("$.errorMsg").value("订单7不存在"));
	}

	@Test
	public void facadeTurnsResponseIntoJson() {
		Response<String> response = new Response<>(CoreErrorCode.DB_ERROR.getErrorCode(), "数据库异常");
		// The expected string has no data key, so null fields must be left out. The comparison is
		// on the whole string, so the keys must also appear in the order code, message.
		assertEquals("{\"code\":\"9998\",\"message\":\"数据库异常\"}", new BaseFacade().getResMsg(response));
	}
}
