/*
 * Checks Dubbo call arguments before the service runs. When a check fails, it returns an error
 * Response wrapped in an RpcResult and the service is not invoked. Otherwise the call proceeds
 * unchanged.
 */
package com.fenriza.base.core.biz.filter;

import com.alibaba.dubbo.rpc.Filter;
import com.alibaba.dubbo.rpc.Invocation;
import com.alibaba.dubbo.rpc.Invoker;
import com.alibaba.dubbo.rpc.Result;
import com.alibaba.dubbo.rpc.RpcException;
import com.alibaba.dubbo.rpc.RpcResult;
import com.fenriza.base.core.biz.api.message.Request;
import com.fenriza.base.core.biz.api.message.Response;
import com.fenriza.base.core.common.excption.CoreErrorCode;

/**
 * 请求参数校验过滤器
 *
 */
public class ReqValidationFilter implements Filter {
    @Override
    public Result invoke(Invoker<?> invoker, Invocation invocation) throws RpcException {
        // A null from validateArgs means the arguments passed, so only then is the real invoker
        // called.
        Result result = validateArgs(invocation.getArguments());
        if(result == null) {
            result = invoker.invoke(invocation);
        }
        return result;
    }

    /**
     * 请求参数校验
     * @param args
     */
    private Result validateArgs(Object[] args) {
        Response<Object> rsp = null;
        if(args == null) {
            rsp = new Response(CoreErrorCode.REQUEST_PARAM_ISNULL.getErrorCode(), "request is null");
            return new RpcResult(rsp);
        }

        // Only the first argument is inspected; calls with no arguments or whose first argument is
        // not a Request skip validation entirely.
        if(args.length == 0 || args[0] == null || !(args[0] instanceof Request)) {
            return null;
        }
        Request req = (Request) args[0];
        // Only null or empty is rejected, so a sysCode of a single space passes.
        if(req.getSysCode() == null || "".equals(req.getSysCode())) {
            rsp = new Response(CoreErrorCode.REQUEST_PARAM_ISBLANK.getErrorCode(), "sysCode is null");
            return new RpcResult(rsp);
        }

        return null;
    }
}
