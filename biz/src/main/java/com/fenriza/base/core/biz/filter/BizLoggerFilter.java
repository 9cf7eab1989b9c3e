/*
 * Logs each Dubbo call's interface, method and JSON arguments before invoking it, then logs the
 * JSON return value and the elapsed time in milliseconds.
 */
package com.fenriza.base.core.biz.filter;

import com.alibaba.dubbo.rpc.Filter;
import com.alibaba.dubbo.rpc.Invocation;
import com.alibaba.dubbo.rpc.Invoker;
import com.alibaba.dubbo.rpc.Result;
import com.alibaba.dubbo.rpc.RpcException;
import com.google.gson.Gson;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 打印日志过滤器
 */
public class BizLoggerFilter implements Filter {
    private final Logger logger = LoggerFactory.getLogger(getClass());
    private Gson gson = new Gson();

    public Result invoke(Invoker<?> invoker, Invocation invocation)
            throws RpcException {
        logger.info("==========开始调用服务接口:[{}.{}], 参数:{}", invoker.getInterface(), invocation.getMethodName(), gson.toJson(invocation.getArguments()));
        long startTime = System.currentTimeMillis();

        // If invoke throws, the exception propagates and the end log line is never written.
        Result result = invoker.invoke(invocation);
        long endTime = System.currentTimeMillis();
        // Wall-clock difference; for example, a start of 1000 and an end of 1250 logs 250 ms.
        long executeCostTime = endTime - startTime;
        logger.info("==========结束调用服务接口:[{}.{}], 返回值:[{}], 耗时:[{}]ms   ", invoker.getInterface(), invocation.getMethodName(), gson.toJson(result.getValue()) ,executeCostTime);
        return result;
    }
}
