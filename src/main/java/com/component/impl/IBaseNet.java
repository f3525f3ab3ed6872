package com.component.impl;

import com.telrera.frame.basis.impl.IFrameNet;

/**
 * description: 基本的框架网络请求类
 */
public interface IBaseNet extends IFrameNet {

    /**
     * 新建一次请求
     */
    <T> T newRequest();

    /**
     * 新建一次请求
     * @param type   获取方式(GET、POST、DELETE、PUT、HEAD)
     * @param port   端口类型(FILE、IMAGE、FREE)
     * @param netCode 网络请求唯一码
     */
    <T> T newRequest(int type, int port, int netCode);


    /**
     * 请求数据
     * @param <T>       泛型
     */
    <T> T request();

}
