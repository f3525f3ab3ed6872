package com.telrera.retrofit;

/**
 * 业务字段即 data 对象的字段: HttpManager 解析时把外壳的 data 展开到本类 (code、msg 保留)
 */
public class HttpDataEntity extends HttpEntity {
}
