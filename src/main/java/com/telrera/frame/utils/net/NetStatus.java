package com.telrera.frame.utils.net;

/**
 * info : 功能描述：网络状态
 */
public enum NetStatus {
    /** 无网络 */
    No,
    /** WIFI */
    Wifi,
    /** 移动网络(及其他连接) */
    Mobile
}
