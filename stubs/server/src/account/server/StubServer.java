// Stand-in for the app's backend server: the HTTP server, its settings, routing and the JSON envelope.
package account.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The backend replacement: {@code com.sun.net.httpserver} on 127.0.0.1, data in memory.
 * <p>
 * Tests start it in-process with {@code StubServer.start(0)} (a free port), read {@link #port()}
 * and call {@link #stop()}. Settings (system properties, paths relative to the working directory):
 * {@code server.log} (default target/server.log), {@code server.outbox} (stubs/server/outbox),
 * {@code server.files} (target/server-files), {@code server.data} (stubs/server/data.json),
 * {@code server.static} (stubs/server/static).
 */
public final class StubServer {

    /** One path's work. */
    interface Route {
        Reply handle(Call call) throws IOException;
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final Map<String, Route> openRoutes = new HashMap<>();
    private final Map<String, Route> userRoutes = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService pool;
    private final ServerLog log;
    private final Store store;
    private final Content content;
    final Path outbox;
    final Path files;

    private StubServer(int port) throws IOException {
        log = new ServerLog(setting("server.log", "target/server.log"));
        outbox = setting("server.outbox", "stubs/server/outbox");
        files = setting("server.files", "target/server-files");
        content = new Content(setting("server.data", "stubs/server/data.json"));
        store = new Store();
        UserRoutes.register(this);
        BookRoutes.register(this);
        BillRoutes.register(this);
        CategoryRoutes.register(this);
        MoneyRoutes.register(this);
        ContentRoutes.register(this);
        FileRoutes.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free one. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.log.line("started on 127.0.0.1:" + server.port() + ", data " + server.content.file());
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:port/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        log.line("stopped");
    }

    public ServerLog log() {
        return log;
    }

    Store store() {
        return store;
    }

    Content content() {
        return content;
    }

    static Path setting(String name, String fallback) {
        String v = System.getProperty(name);
        return Paths.get(v == null || v.trim().isEmpty() ? fallback : v.trim());
    }

    /** a path anyone may call */
    void open(String path, Route route) {
        openRoutes.put(Call.trimSlashes(path), route);
    }

    /** a path that needs the logged-in user's token; without it the answer is 9000 */
    void user(String path, Route route) {
        userRoutes.put(Call.trimSlashes(path), route);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        String what = exchange.getRequestMethod() + " " + exchange.getRequestURI();
        try {
            Call call = new Call(exchange);
            what = call.method + " " + call.path + " " + call.fields();
            reply = dispatch(call);
        } catch (Reply.Failure f) {
            reply = Reply.error(f.code, f.getMessage());
        } catch (RuntimeException | IOException e) {
            log.line("error in " + what + ": " + e);
            reply = Reply.error(500, "服务器错误");
        }
        log.line(what + " -> " + (reply.raw != null ? "file" : reply.code + " " + reply.msg));
        byte[] body;
        String type;
        if (reply.raw != null) {
            body = reply.raw;
            type = reply.rawType;
        } else {
            body = envelope(reply).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Reply dispatch(Call call) throws IOException {
        Route route = openRoutes.get(call.path);
        if (route == null) {
            route = userRoutes.get(call.path);
            if (route != null) {
                synchronized (store) {
                    call.user = store.userByToken(call.token);
                }
                if (call.user == null) {
                    return Reply.error(Reply.LOGIN_LOST, "登录失效");
                }
            }
        }
        if (route == null && (call.path.startsWith(FileRoutes.FILES + "/") || call.path.startsWith(FileRoutes.STATIC + "/"))) {
            return FileRoutes.serveFile(this, call);
        }
        if (route == null) {
            return Reply.error(404, "接口不存在").status(404);
        }
        synchronized (store) {
            return route.handle(call);
        }
    }

    static String envelope(Reply reply) {
        JsonObject o = new JsonObject();
        o.addProperty("code", reply.code);
        o.addProperty("msg", reply.msg);
        JsonElement data = GSON.toJsonTree(reply.data);
        o.add("data", data);
        for (Map.Entry<String, Object> e : reply.top.entrySet()) {
            o.add(e.getKey(), GSON.toJsonTree(e.getValue()));
        }
        return GSON.toJson(o);
    }
}
