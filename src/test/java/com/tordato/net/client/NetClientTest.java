package com.tordato.net.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tordato.net.client.callback.Callback;
import com.tordato.net.client.cookie.store.MemoryCookieStore;
import com.tordato.net.client.request.GetRequest;
import com.tordato.net.client.request.RequestCall;

import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.internal.connection.RealCall;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class NetClientTest {

    private MockWebServer server;

    /**
     * The latch counts down on either outcome so run can wait. onBefore only stores the request,
     * because it comes before the outcome.
     */
    static class Result extends Callback {
        final CountDownLatch done = new CountDownLatch(1);
        Request before;
        String body;
        Exception error;

        @Override
        public void onBefore(Request request) {
            before = request;
        }

        @Override
        public void onError(Call call, Exception e) {
            error = e;
            done.countDown();
        }

        @Override
        public void onResponse(String response) {
            body = response;
            done.countDown();
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private String url(String host) {
        return "http://" + host + ":" + server.getPort() + "/";
    }

    private Result run(RequestCall call) throws InterruptedException {
        Result result = new Result();
        call.execute(result);
        // A callback that never fires fails the test after ten seconds instead of hanging it.
        assertTrue(result.done.await(10, TimeUnit.SECONDS));
        return result;
    }

    private Result get(String host) throws InterruptedException {
        // Only the host varies; the other three GetRequest arguments are null.
        return run(new GetRequest(url(host), null, null, null).newCall());
    }

    @Test
    public void getSendsTagAndHeadersAndReturnsBody() throws Exception {
        server.enqueue(new MockResponse().setBody("hello"));
        Map<String, String> headers = new HashMap<>();
        headers.put("X-One", "1");
        headers.put("X-Two", "2");

        Result result = run(new GetRequest(url("localhost"), "tag-1", null, headers).newCall());

        assertEquals("hello", result.body);
        // onBefore gets the built request, so the tag passed to GetRequest can be read back from
        // it.
        assertEquals("tag-1", result.before.tag());
        RecordedRequest recorded = server.takeRequest();
        assertEquals("GET", recorded.getMethod());
        assertEquals("1", recorded.getHeader("X-One"));
        assertEquals("2", recorded.getHeader("X-Two"));
    }

    @Test
    public void errorStatusAndNullUrlFail() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404).setBody("missing"));
        Result result = get("localhost");
        assertNull(result.body);
        // The 404 arrives as an error whose message contains the status, and the body "missing"
        // never reaches onResponse.
        assertTrue(result.error.getMessage().contains("404"));

        try {
            new GetRequest(null, null, null, null);
            fail();
        } catch (IllegalArgumentException e) {
            // A null url is rejected in the constructor itself, before any call exists.
            assertEquals("url can not be null.", e.getMessage());
        }
    }

    @Test
    public void readTimeoutAppliesToOneCallOnly() throws Exception {
        server.enqueue(new MockResponse().setBody("slow").setHeadersDelay(1, TimeUnit.SECONDS));
        server.enqueue(new MockResponse().setBody("slow").setHeadersDelay(1, TimeUnit.SECONDS));

        // The server holds the headers back for 1 s, longer than the 200 ms read timeout set on
        // this call, so this call fails with SocketTimeoutException.
        RequestCall call = new GetRequest(url("localhost"), null, null, null).newCall().readTimeout(200);
        Result timedOut = run(call);
        assertTrue(timedOut.error instanceof SocketTimeoutException);
        // The call's client has 200 ms for read while write and connect stay at 10000 ms, so the
        // override touches the read timeout alone.
        OkHttpClient client = ((RealCall) call.getCall()).getClient();
        assertEquals(200, client.readTimeoutMillis());
        assertEquals(10000, client.writeTimeoutMillis());
        assertEquals(10000, client.connectTimeoutMillis());

        // A new call waits out the full 1 s and gets the body, which shows the 200 ms stayed on
        // that one call and did not reach the shared client.
        assertEquals("slow", get("localhost").body);
    }

    @Test
    public void cookiesAreKeptPerHost() throws Exception {
        // Request 1 sends no Cookie and stores a=1, b=1 and c=1; c's Path=/admin keeps it off
        // requests to /, so request 2 sends "a=1; b=1".
        server.enqueue(new MockResponse().addHeader("Set-Cookie", "a=1").addHeader("Set-Cookie", "b=1")
                .addHeader("Set-Cookie", "c=1; Path=/admin"));
        // Replacing a moves it after b, so request 3 sends "b=1; a=2".
        server.enqueue(new MockResponse().addHeader("Set-Cookie", "a=2"));
        // a cookie sent again with an expiry in the past is deleted
        server.enqueue(new MockResponse().addHeader("Set-Cookie", "b=1; Max-Age=0"));
        server.enqueue(new MockResponse());
        server.enqueue(new MockResponse());

        get("localhost");
        get("localhost");
        get("localhost");
        get("localhost");
        get("127.0.0.1");

        assertNull(server.takeRequest().getHeader("Cookie"));
        assertEquals("a=1; b=1", server.takeRequest().getHeader("Cookie"));
        assertEquals("b=1; a=2", server.takeRequest().getHeader("Cookie"));
        assertEquals("a=2", server.takeRequest().getHeader("Cookie"));
        assertNull(server.takeRequest().getHeader("Cookie"));

        // what a load returns is not the list that later saves change
        MemoryCookieStore store = new MemoryCookieStore();
        // A new MemoryCookieStore is used, so this check does not depend on the cookies the shared
        // client saved above.
        HttpUrl url = HttpUrl.get(url("localhost"));
        List<Cookie> loaded = store.loadCookies(url);
        store.saveCookies(url, Arrays.asList(Cookie.parse(url, "a=1")));
        assertTrue(loaded.isEmpty());
    }
}
