package com.telrera.retrofit;

import java.io.Serializable;

/**
 * 服务器返回的统一外壳: code (0 为成功), msg; 业务数据在各子类里 (data 字段或 {@link HttpDataEntity})
 */
public class HttpEntity implements Serializable {

    public int code;
    public String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
