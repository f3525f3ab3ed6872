/*
 * Runs HttpManager against a local JDK HttpServer that answers four fixed paths, so each request
 * goes over real HTTP through Retrofit. Setup registers the handlers, starts the server, points
 * the singleton at its port and installs a header provider and a failure listener, which teardown
 * removes. Each call is enqueued while the main looper is spun until the HttpCallback answers. The
 * test then checks how the code and msg envelope turns into succeed data or an HttpException.
 */
package com.telrera.retrofit;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.telrera.retrofit.callback.HttpCallback;
import com.telrera.retrofit.exception.HttpException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import retrofit2.http.GET;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpManagerTest {

    /**
     * Extends HttpDataEntity, so the envelope's code and msg land on the same object as name and
     * count.
     */
    public static class Book extends HttpDataEntity {
        public String name;
        public int count;
    }

    /**
     * Extends HttpEntity and keeps the payload in a nested data field instead.
     */
    public static class WrappedBook extends HttpEntity {
        public Book data;
    }

    interface Api {
        @GET("book") Call<Book> book();
        @GET("wrapped") Call<WrappedBook> wrapped();
        @GET("lost") Call<Book> lost();
        @GET("missing") Call<Book> missing();
    }

    private HttpServer server;
    /**
     * Written on the server's handler thread and read on the test thread, hence volatile.
     */
    private volatile String receivedToken;
    private final List<Integer> failedCodes = new ArrayList<>();

    /**
     * Each handler records the token request header and replies with the given status and JSON,
     * declaring the body's exact length.
     */
    private void answer(String path, final int status, final String json) {
        server.createContext("/" + path, exchange -> {
            receivedToken = exchange.getRequestHeaders().getFirst("token");
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back into the base URL below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The data object carries its own "code" of 7, so the test can show that the envelope's
        // code wins.
        answer("book", 200, "{\"code\":0,\"msg\":\"ok\",\"data\":{\"name\":\"Daily\",\"count\":3,\"code\":7}}");
        answer("wrapped", 200, "{\"code\":0,\"msg\":\"ok\",\"data\":{\"name\":\"Inner\",\"count\":1}}");
        // HTTP status 200 but a nonzero envelope code.
        answer("lost", 200, "{\"code\":9000,\"msg\":\"login lost\",\"data\":null}");
        answer("missing", 404, "{}");
        server.start();
        // Retrofit requires a base URL ending in "/".
        HttpManager.INSTANCE.init("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        HttpManager.INSTANCE.setHeaderProvider(() -> Collections.singletonMap("token", "t-1"));
        HttpManager.INSTANCE.setFailedListener((code, msg) -> failedCodes.add(code));
    }

    @After
    public void stopServer() {
        // HttpManager is a singleton, so the provider and listener are cleared to keep them out of
        // other tests.
        HttpManager.INSTANCE.setHeaderProvider(null);
        HttpManager.INSTANCE.setFailedListener(null);
        server.stop(0);
    }

    /** Enqueues the call and runs the main looper until the callback has answered. */
    private static <T> Object enqueue(Call<T> call) throws InterruptedException {
        // AtomicReference because the callback and the waiting loop may run on different threads.
        final AtomicReference<Object> result = new AtomicReference<>();
        call.enqueue(new HttpCallback<T>() {
            @Override
            public void succeed(T data) {
                result.set(data);
            }

            @Override
            public void failed(HttpException e) {
                result.set(e);
            }
        });
        // The response arrives on a network thread and may be delivered through the main looper,
        // so the loop keeps idling it for up to 10 s. null comes back if neither callback ran by
        // then.
        long deadline = System.currentTimeMillis() + 10_000;
        while (result.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }

    @Test
    public void envelopeBecomesSucceedOrFailed() throws Exception {
        Api api = HttpManager.INSTANCE.request(Api.class);

        Book book = (Book) enqueue(api.book());
        assertEquals("Daily", book.name);
        assertEquals(3, book.count);
        assertEquals(0, book.code); // the envelope's code wins over a "code" inside data
        assertEquals("ok", book.msg);
        assertEquals("t-1", receivedToken);

        WrappedBook wrapped = (WrappedBook) enqueue(api.wrapped());
        assertEquals("Inner", wrapped.data.name);

        // The HTTP status is 200, yet the envelope code 9000 and its msg become the failure.
        HttpException lost = (HttpException) enqueue(api.lost());
        assertEquals(9000, lost.getCode());
        assertEquals("login lost", lost.getMsg());

        // Here the failure carries the HTTP status itself, 404.
        HttpException missing = (HttpException) enqueue(api.missing());
        assertEquals(404, missing.getCode());
        // The failure listener heard both the envelope failure and the HTTP one.
        assertTrue(failedCodes.contains(9000) && failedCodes.contains(404));
    }
}
