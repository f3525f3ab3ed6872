// Stand-in for the app's backend server: one answer in the app's JSON envelope {code, msg, data}.
package account.server;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An answer: {@code {"code":0,"msg":"...","data":...}}. {@link #top} adds fields next to code and
 * msg for the app's models that extend HttpEntity directly (UserEntity's uid/token/type,
 * ImageHeaderEntiry's imageUrl). A raw answer (a served file) carries bytes instead.
 */
public final class Reply {

    /** Code the app treats as a lost login. */
    public static final int LOGIN_LOST = 9000;

    /** Thrown by a route to answer with an error code and a Chinese message. */
    public static final class Failure extends RuntimeException {
        public final int code;

        public Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    final int code;
    final String msg;
    final Object data;
    final Map<String, Object> top = new LinkedHashMap<>();
    final byte[] raw;
    final String rawType;
    int status = 200;

    private Reply(int code, String msg, Object data, byte[] raw, String rawType) {
        this.code = code;
        this.msg = msg;
        this.data = data;
        this.raw = raw;
        this.rawType = rawType;
    }

    public static Reply ok(Object data) {
        return new Reply(0, "成功", data == null ? new LinkedHashMap<>() : data, null, null);
    }

    public static Reply ok(String msg, Object data) {
        return new Reply(0, msg, data == null ? new LinkedHashMap<>() : data, null, null);
    }

    public static Reply error(int code, String msg) {
        return new Reply(code, msg, new LinkedHashMap<>(), null, null);
    }

    public static Reply file(byte[] bytes, String contentType) {
        return new Reply(0, null, null, bytes, contentType);
    }

    /** refuses the call: the route stops and the app gets this code and message */
    public static Failure fail(int code, String msg) {
        return new Failure(code, msg);
    }

    public Reply top(String name, Object value) {
        top.put(name, value);
        return this;
    }

    Reply status(int s) {
        status = s;
        return this;
    }
}
