/*
 * Turns exceptions raised by the invoked Dubbo service into a normal RpcResult holding a Response
 * with an error code and message, so the caller receives a value instead of an exception. Database
 * exceptions map to DB_ERROR, CoreException keeps its own real code and message, and everything
 * else becomes SYSTEM_ERROR. The filter logs the call's interface, method and JSON arguments
 * before swapping the result. A RuntimeException thrown during the call or during this handling is
 * caught too and converted the same way.
 */
package com.fenriza.base.core.biz.filter;

import com.alibaba.dubbo.rpc.Filter;
import com.alibaba.dubbo.rpc.Invocation;
import com.alibaba.dubbo.rpc.Invoker;
import com.alibaba.dubbo.rpc.Result;
import com.alibaba.dubbo.rpc.RpcContext;
import com.alibaba.dubbo.rpc.RpcResult;
import com.alibaba.dubbo.rpc.service.GenericService;
import com.google.gson.Gson;
import com.fenriza.base.core.biz.api.message.Response;
import com.fenriza.base.core.common.excption.CoreErrorCode;
import com.fenriza.base.core.common.excption.CoreException;

import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;

/**
 * 描述：异常过滤器
 */
public class BizExceptionFilter implements Filter {

    private final Logger logger = LoggerFactory.getLogger(getClass());
    private Gson gson = new Gson();

    //dubbo异常捕获
    @SuppressWarnings("unchecked")
    public Result invoke(Invoker<?> invoker, Invocation invocation) {
        Result result = null;
        try {
            result = invoker.invoke(invocation);
            // Calls made through GenericService keep their original exception, and results without
            // an exception pass through unchanged.
            if (result.hasException() && GenericService.class != invoker.getInterface()) {
                String serviceName = "host:" + RpcContext.getContext().getRemoteHost() + "|service: " + invoker.getInterface().getName() + "|method: " + invocation.getMethodName();
                Throwable exception = result.getException();
                Response<Object> rsp = null;
                // Database failures report only the default DB_ERROR message, so the driver's own
                // exception text is not sent to the caller.
                if (exception instanceof SQLException || exception instanceof DataAccessException) {
                    rsp = new Response(CoreErrorCode.DB_ERROR.getErrorCode(), CoreErrorCode.DB_ERROR.getDefaultMessage());
                }else if(exception instanceof CoreException){
                    rsp = new Response(((CoreException)exception).getRealCode(), exception.getMessage());
                }else {
                    rsp = new Response(CoreErrorCode.SYSTEM_ERROR.getErrorCode(), CoreErrorCode.SYSTEM_ERROR.getDefaultMessage());
                }

                logger.error("==========接口异常参数:[{}.{}], 参数:{}", invoker.getInterface(), invocation.getMethodName(), gson.toJson(invocation.getArguments()));

                //如果异常类型CoreException并且isPrint为false,不打印堆栈信息，但不影响业务层。
                if(! (exception instanceof CoreException && (!((CoreException) exception).printable()) ) ) {
                    // The stack trace is logged for every exception except a CoreException whose
                    // printable() is false; that case falls to the else branch and logs only the
                    // service and arguments.
                    logger.error("服务接口调用异常: " + serviceName + "|exception: " + exception.getClass().getName() + ": " + exception.getMessage(), exception);
                } else {
                    logger.error("服务接口调用失败:" + serviceName + "|" + gson.toJson(invocation.getArguments()));
                }
                // Replacing the result means the caller sees a successful return carrying the
                // error Response rather than a thrown exception.
                result = new RpcResult(rsp);
            }
        } catch (RuntimeException e) {
            // Unlike the branch above, this path's message omits the remote host and appends the
            // service and method to the SYSTEM_ERROR text returned to the caller.
            logger.error("==========接口异常参数:[{}.{}], 参数:{}", invoker.getInterface(), invocation.getMethodName(), gson.toJson(invocation.getArguments()));
            String serviceName = "service: " + invoker.getInterface().getName() + "|method: " + invocation.getMethodName();
            logger.error("异常拦截器处理异常: " + serviceName + "|exception: " + e.getClass().getName() + ": " + e.getMessage(), e);
            Response<Object> rsp = new Response(CoreErrorCode.SYSTEM_ERROR.getErrorCode(), CoreErrorCode.SYSTEM_ERROR.getDefaultMessage() + " 接口信息:[" + serviceName + "]");
            result = new RpcResult(rsp);
        }
        return result;
    }
}
