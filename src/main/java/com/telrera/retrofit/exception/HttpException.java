/*
 * A checked exception that carries an int code and a message. CODE_NETWORK, which is -1, marks
 * network or parse failures; other codes come from the HTTP status or the response wrapper.
 */
package com.telrera.retrofit.exception;

/**
 * 请求失败: 服务器的 code 与 msg, 或网络错误 (code {@link #CODE_NETWORK})
 */
public class HttpException extends Exception {

    public static final int CODE_NETWORK = -1;

    private final int code;
    private final String msg;

    public HttpException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
