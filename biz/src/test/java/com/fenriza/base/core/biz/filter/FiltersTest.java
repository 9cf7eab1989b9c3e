/*
 * Starts a real Dubbo provider and consumer on the loopback address and checks three server-side
 * filters, named bizLogger, reqValidation and bizException, through remote calls. The class-level
 * setup exports DemoServiceImpl with those filters and keeps a direct-connection proxy in a static
 * field that every test uses. DemoServiceImpl picks its behaviour from the request's sysCode: it
 * throws a database, business or generic exception, or it echoes the code back, and it counts each
 * invocation in a shared counter. The tests assert the codes in the returned Response, the log
 * lines captured from BizLoggerFilter's logger, and that blank input never raises the counter.
 */
package com.fenriza.base.core.biz.filter;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;
import com.alibaba.dubbo.common.utils.NetUtils;
import com.alibaba.dubbo.config.ApplicationConfig;
import com.alibaba.dubbo.config.ProtocolConfig;
import com.alibaba.dubbo.config.ReferenceConfig;
import com.alibaba.dubbo.config.RegistryConfig;
import com.alibaba.dubbo.config.ServiceConfig;
import com.fenriza.base.core.biz.api.message.Request;
import com.fenriza.base.core.biz.api.message.Response;
import com.fenriza.base.core.common.excption.CoreErrorCode;
import com.fenriza.base.core.common.excption.CoreException;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.BeforeClass;
import org.junit.Test;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessResourceFailureException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 通过真实的 Dubbo 服务提供方与消费方（127.0.0.1）验证三个过滤器
 */
public class FiltersTest {

    public interface DemoService {
        Response<String> echo(Request request);

        String ping();
    }

    /**
     * Counts the calls that reach the implementation. All tests share it, so a check compares the
     * values before and after a call rather than absolute counts.
     */
    private static final AtomicInteger CALLS = new AtomicInteger();

    public static class DemoServiceImpl implements DemoService {
        public Response<String> echo(Request request) {
            CALLS.incrementAndGet();
            // Switching on a null String throws NullPointerException, so a null sysCode must be
            // rejected before the call gets here, as blankSysCodeNeverReachesTheService expects.
            switch (request.getSysCode()) {
                case "db":
                    throw new DataAccessResourceFailureException("db down");
                case "core":
                    // printable is false, so this exception asks for no stack trace; the test
                    // expects this code and this message to reach the caller.
                    throw new CoreException(CoreErrorCode.REQUEST_PARAM_ISNULL, "订单不存在", false);
                case "other":
                    throw new IllegalStateException("boom");
                default:
                    Response<String> rsp = new Response<>();
                    rsp.setData("hi " + request.getSysCode());
                    return rsp;
            }
        }

        public String ping() {
            CALLS.incrementAndGet();
            return "pong";
        }
    }

    /**
     * Collects the log events of BizLoggerFilter's logger for loggerLogsArgumentsAndReturnValue.
     */
    private static final ListAppender<ILoggingEvent> LOGS = new ListAppender<>();
    private static DemoService demo;

    @BeforeClass
    public static void export() throws Exception {
        // Dubbo 2.6 把 127.0.0.1 换成本机网卡地址：测试只走回环地址
        Field localAddress = NetUtils.class.getDeclaredField("LOCAL_ADDRESS");
        // The field is private and static, hence setAccessible and the null target. It is set
        // before export so that the service URL uses the loopback address.
        localAddress.setAccessible(true);
        localAddress.set(null, InetAddress.getLoopbackAddress());
        // The appender is started first; an appender that has not been started ignores the events
        // it is given.
        LOGS.start();
        ((Logger) LoggerFactory.getLogger(BizLoggerFilter.class)).addAppender(LOGS);
        ApplicationConfig app = new ApplicationConfig("filters-test");
        // QoS is turned off so the test opens no extra QoS port.
        app.setQosEnable(false);
        int port = NetUtils.getAvailablePort();
        ProtocolConfig protocol = new ProtocolConfig("dubbo", port);
        protocol.setHost("127.0.0.1");
        ServiceConfig<DemoService> service = new ServiceConfig<>();
        service.setApplication(app);
        // No registry is used; the consumer below connects straight to the URL instead.
        service.setRegistry(new RegistryConfig(RegistryConfig.NO_AVAILABLE));
        service.setProtocol(protocol);
        service.setInterface(DemoService.class);
        service.setRef(new DemoServiceImpl());
        // The filters wrap provider invocations in this order. Each name must match a filter
        // extension known to Dubbo, or export fails.
        service.setFilter("bizLogger,reqValidation,bizException");
        service.export();
        ReferenceConfig<DemoService> reference = new ReferenceConfig<>();
        reference.setApplication(app);
        reference.setInterface(DemoService.class);
        reference.setUrl("dubbo://127.0.0.1:" + port);
        demo = reference.get();
    }

    /**
     * Wraps sysCode in a Request and calls the remote echo through the proxy.
     */
    private static Response<String> echo(String sysCode) {
        Request request = new Request();
        request.setSysCode(sysCode);
        return demo.echo(request);
    }

    @Test
    public void exceptionsBecomeErrorResponses() {
        assertEquals(CoreErrorCode.DB_ERROR.getErrorCode(), echo("db").getCode());
        Response<String> core = echo("core");
        assertEquals(CoreErrorCode.REQUEST_PARAM_ISNULL.getErrorCode(), core.getCode());
        assertEquals("订单不存在", core.getMessage());
        assertEquals(CoreErrorCode.SYSTEM_ERROR.getErrorCode(), echo("other").getCode());
        Response<String> ok = echo("app");
        assertEquals(Response.SUCCESS_CODE, ok.getCode());
        assertEquals("hi app", ok.getData());
    }

    @Test
    public void loggerLogsArgumentsAndReturnValue() {
        // LOGS is static and shared, so it is cleared to make events 0 and 1 the start and end
        // lines of this call.
        LOGS.list.clear();
        echo("log");
        String start = LOGS.list.get(0).getFormattedMessage();
        String end = LOGS.list.get(1).getFormattedMessage();
        // The argument is expected as JSON; for example, a Request with sysCode log appears as
        // {"sysCode":"log"}.
        assertTrue(start, start.contains("开始调用服务接口") && start.contains("echo") && start.contains("{\"sysCode\":\"log\"}"));
        assertTrue(end, end.contains("结束调用服务接口") && end.contains("\"data\":\"hi log\"") && end.contains("ms"));
    }

    @Test
    public void blankSysCodeNeverReachesTheService() {
        // Takes a snapshot of the counter; both calls below must return REQUEST_PARAM_ISBLANK
        // without raising it.
        int calls = CALLS.get();
        assertEquals(CoreErrorCode.REQUEST_PARAM_ISBLANK.getErrorCode(), echo("").getCode());
        assertEquals(CoreErrorCode.REQUEST_PARAM_ISBLANK.getErrorCode(), echo(null).getCode());
        assertEquals(calls, CALLS.get());
    }

    @Test
    public void methodWithoutArgumentsPasses() {
        // ping takes no arguments, so the filters must handle an empty argument list.
        assertEquals("pong", demo.ping());
    }
}
