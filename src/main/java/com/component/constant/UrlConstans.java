package com.component.constant;

/**
 * 服务器地址
 */
public class UrlConstans {

    /**
     * 服务器根地址, 以 "/" 结尾; 取自系统属性 app.base.url, 未设置时为本机
     */
    public static final String BASE_URL = System.getProperty("app.base.url", "http://localhost:8360/");
}
