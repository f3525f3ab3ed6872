package com.component.model.evenbus;

/**
 * 登录失效: 服务器判定 token 无效时发出, 订阅者清除本地账号
 */
public class LoginLose {
    public LoginLose() {
    }
}
